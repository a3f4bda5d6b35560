package cn.fennoto.common;

import android.support.v7.app.AppCompatActivity;

/**
 * Base of every screen; the screens bind their views and register with EventBus themselves.
 */
public class BaseActivity extends AppCompatActivity {
}
