/*
 * Shows a bottom sheet with six digit boxes, a numeric keypad and the amount to withdraw, and
 * hands the finished six-digit code to a PwdCallback. setMoney and setPwdCallback must be called
 * before the sheet is shown, because setupDialog reads money and the click paths call the callback
 * directly. Keypad taps go through onClick either to pwd, which fills the first empty box and
 * appends to sb, or to delpwd, which clears the last filled box and removes the matching
 * character. This keeps box n and character n-1 of sb in step.
 */
package cn.fennoto.service.utils;

import android.app.Dialog;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialogFragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.fennoto.service.R;

public class PayDialogFragment extends BottomSheetDialogFragment {

    @BindView(R.id.pwd_one)
    TextView pwdOne;
    @BindView(R.id.pwd_two)
    TextView pwdTwo;
    @BindView(R.id.pwd_three)
    TextView pwdThree;
    @BindView(R.id.pwd_four)
    TextView pwdFour;
    @BindView(R.id.pwd_five)
    TextView pwdFive;
    @BindView(R.id.pwd_six)
    TextView pwdSix;
    @BindView(R.id.btnDel)
    ImageView btnDel;
    @BindView(R.id.btnOne)
    TextView btnOne;
    @BindView(R.id.btnTwo)
    TextView btnTwo;
    @BindView(R.id.btnThree)
    TextView btnThree;
    @BindView(R.id.btnFour)
    TextView btnFour;
    @BindView(R.id.btnFive)
    TextView btnFive;
    @BindView(R.id.btnSix)
    TextView btnSix;
    @BindView(R.id.btnSenven)
    TextView btnSenven;
    @BindView(R.id.btnEight)
    TextView btnEight;
    @BindView(R.id.btnNine)
    TextView btnNine;
    @BindView(R.id.btnZero)
    TextView btnZero;
    @BindView(R.id.deposit_money)
    TextView depositMoney;
    /**
     * Digits typed so far, in box order; null until the first key press after setup, so delpwd
     * does nothing before then.
     */
    private StringBuilder sb;
    private String money;
    /**
     * Must be set before the sixth digit or the forgotten-password link is tapped, since both
     * paths call it.
     */
    private PwdCallback pwdCallback;

    public void setPwdCallback(PwdCallback pwdCallback) {
        this.pwdCallback = pwdCallback;
    }

    /**
     * The view is inflated anew each time the dialog is set up, so the boxes are fresh views with
     * no text. The sheet opens fully expanded rather than at its peek height.
     */
    @Override
    public void setupDialog(Dialog dialog, int style) {
        super.setupDialog(dialog, style);
        View contentView = View.inflate(getContext(), R.layout.fragment_pay_dialog, null);
        dialog.setContentView(contentView);
        final BottomSheetBehavior mBottomSheetBehavior = BottomSheetBehavior.from((View) contentView.getParent());
        if (mBottomSheetBehavior != null) {
            mBottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        }
        // Binding has to follow inflation, because the next line and every key handler use the
        // bound views.
        ButterKnife.bind(this, contentView);
        // The boxes start empty, so the digits of an earlier, unfinished entry go too.
        sb = null;
        depositMoney.setText("提现金额  " + money + "元");
    }

    /**
     * Dispatches on the tapped view's id; each digit key maps to its own digit string, so
     * btnSenven sends "7".
     */
    @OnClick({R.id.btnOne, R.id.btnTwo, R.id.btnThree, R.id.btnFour, R.id.btnFive, R.id.btnSix, R.id.btnSenven, R.id.btnEight, R.id.btnNine, R.id.btnZero, R.id.btnDel,R.id.forgetZFpwd, R.id.close})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.close:
                dismiss();
                break;
            case R.id.forgetZFpwd:
                dismiss();
                pwdCallback.setZFpwd();
                break;
            case R.id.btnOne:
                pwd("1");
                break;
            case R.id.btnTwo:
                pwd("2");
                break;
            case R.id.btnThree:
                pwd("3");
                break;
            case R.id.btnFour:
                pwd("4");
                break;
            case R.id.btnFive:
                pwd("5");
                break;
            case R.id.btnSix:
                pwd("6");
                break;
            case R.id.btnSenven:
                pwd("7");
                break;
            case R.id.btnEight:
                pwd("8");
                break;
            case R.id.btnNine:
                pwd("9");
                break;
            case R.id.btnZero:
                pwd("0");
                break;
            case R.id.btnDel:
                delpwd();
                break;
        }
    }

    /**
     * Fills the first empty box, checking one to six in order; when all six already hold text the
     * tap is ignored. Example: with boxes one to three filled and sb "123", pressing 4 sets box
     * four and sb becomes "1234".
     */
    private void pwd(String pwdnumber) {
        if (sb == null) {
            sb = new StringBuilder();
        }
        if (TextUtils.isEmpty(pwdOne.getText().toString())) {
            pwdOne.setText(pwdnumber);
            sb.append(pwdnumber);
        } else if (TextUtils.isEmpty(pwdTwo.getText().toString())) {
            pwdTwo.setText(pwdnumber);
            sb.append(pwdnumber);
        } else if (TextUtils.isEmpty(pwdThree.getText().toString())) {
            pwdThree.setText(pwdnumber);
            sb.append(pwdnumber);
        } else if (TextUtils.isEmpty(pwdFour.getText().toString())) {
            pwdFour.setText(pwdnumber);
            sb.append(pwdnumber);
        } else if (TextUtils.isEmpty(pwdFive.getText().toString())) {
            pwdFive.setText(pwdnumber);
            sb.append(pwdnumber);
        } else if (TextUtils.isEmpty(pwdSix.getText().toString())) {
            pwdSix.setText(pwdnumber);
            sb.append(pwdnumber);
            // The sixth digit completes the code, and the callback gets all six characters, e.g.
            // "123456", before the sheet closes.
            pwdCallback.pwdListener(sb.toString());
            dismiss();
            // sb is emptied after the callback has its String, so a later entry starts from zero;
            // the box views keep their text until the next setup inflates new ones.
            sb.delete(0, sb.length());
        }
    }

    /**
     * Clears the last filled box, checking from six back to one, and deletes the character at that
     * box's index in sb.
     */
    private void delpwd() {
        if (sb != null) {
            if (!TextUtils.isEmpty(pwdSix.getText().toString())) {
                pwdSix.setText("");
                sb.delete(5, 6);
            } else if (!TextUtils.isEmpty(pwdFive.getText().toString())) {
                pwdFive.setText("");
                sb.delete(4, 5);
            } else if (!TextUtils.isEmpty(pwdFour.getText().toString())) {
                // Each branch removes one character at its box's position; e.g. with sb "1234" and
                // box four filled, delete(3, 4) leaves "123".
                pwdFour.setText("");
                sb.delete(3, 4);
            } else if (!TextUtils.isEmpty(pwdThree.getText().toString())) {
                pwdThree.setText("");
                sb.delete(2, 3);
            } else if (!TextUtils.isEmpty(pwdTwo.getText().toString())) {
                pwdTwo.setText("");
                sb.delete(1, 2);
            } else if (!TextUtils.isEmpty(pwdOne.getText().toString())) {
                pwdOne.setText("");
                sb.delete(0, 1);
            }
        }
    }

    /**
     * Read only in setupDialog, so a value set after the sheet is shown does not change the label.
     */
    public void setMoney(String money) {
        this.money = money;
    }

    /**
     * Shows the sheet under the fixed tag "PayDialogFragment" in the given manager.
     */
    public void showDialog(FragmentManager fm) {
        show(fm, "PayDialogFragment");
    }

    public interface PwdCallback {
        void pwdListener(String pwd);
        void setZFpwd();
    }
}
