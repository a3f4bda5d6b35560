package cn.fennoto.service.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import cn.fennoto.service.R;
import cn.fennoto.service.feature.http.Http;
import cn.fennoto.service.feature.services.FileService;
import okhttp3.ResponseBody;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Dialog that downloads one file into the app's "Download" folder while it shows a progress bar,
 * then reports the outcome to its HintDownInface. Cancelling the dialog stops the download.
 */
public class DownDialog extends DialogFragment {

    private HintDownInface hintDownInface;
    private String fileName;
    private String filePath;
    /**
     * Kept so that a cancel or onDestroy can stop the download.
     */
    private Subscription subscription;

    /**
     * The system needs a public no-argument constructor to recreate a fragment.
     */
    public DownDialog() {
    }

    public void setHintDownInface(HintDownInface hintDownInface) {
        this.hintDownInface = hintDownInface;
    }

    /**
     * Shows the dialog and downloads filePath, an absolute URL or a path on the API server, as
     * fileName.
     */
    public void showDialog(FragmentManager fm, String fileName, String filePath) {
        // Kept in fields, not in arguments, so a recreated dialog has a null filePath and closes
        // itself in onCreate.
        this.fileName = fileName;
        this.filePath = filePath;
        show(fm, "downDialog");
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Called before the dialog is built, which happens after onCreate.
        setStyle(STYLE_NO_TITLE, 0);
        if (filePath == null) {
            // Recreated by the system: the file and the listener are gone.
            dismissAllowingStateLoss();
            return;
        }
        // The application context, because save runs on an io thread and may outlive this
        // fragment.
        download(getContext().getApplicationContext());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_down, container, false);
        ((TextView) view.findViewById(R.id.down_title)).setText("正在下载 " + fileName);
        return view;
    }

    private void download(final Context context) {
        // onNext ignores the File; only onCompleted reports success.
        subscription = Http.getInstance().create(FileService.class).downloadFile(filePath)
                .subscribeOn(Schedulers.io())
                .map(new Func1<ResponseBody, File>() {
                    @Override
                    public File call(ResponseBody body) {
                        try {
                            return save(context, body);
                        } catch (IOException e) {
                            // Wrapped because Func1 cannot throw a checked exception; RxJava then
                            // delivers it to onError.
                            throw new RuntimeException(e);
                        }
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<File>() {
                    @Override
                    public void onNext(File file) {
                    }

                    @Override
                    public void onCompleted() {
                        // State loss is allowed because the result may arrive after the host has
                        // saved its state.
                        dismissAllowingStateLoss();
                        if (hintDownInface != null) {
                            hintDownInface.hintDown();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        dismissAllowingStateLoss();
                        if (hintDownInface != null) {
                            hintDownInface.hinterror("下载失败");
                        }
                    }
                });
    }

    /**
     * Writes the body to fileName in the external "Download" folder, or in the internal files
     * folder when there is no external storage; a partly written file is deleted.
     */
    private File save(Context context, ResponseBody body) throws IOException {
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        if (dir == null) {
            dir = context.getFilesDir();
        }
        // A failed mkdirs ends in onError like any other write failure.
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        // Only the last name part, so a name from the server cannot leave the folder.
        File file = new File(dir, new File(fileName).getName());
        InputStream in = body.byteStream();
        OutputStream out = null;
        try {
            out = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
            // Closed inside the try so that a failing close also deletes the file. out is then
            // nulled so finally does not close it a second time.
            out.close();
            out = null;
            return file;
        } catch (IOException e) {
            file.delete();
            throw e;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
            // The body is closed whether the write succeeds or fails.
            body.close();
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        // Once unsubscribed, neither onCompleted nor onError runs, so a cancel reaches
        // hintDownInface as neither outcome.
        unsubscribe();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Also stops the download when the host goes away without a cancel. After completion this
        // does nothing.
        unsubscribe();
    }

    private void unsubscribe() {
        // The check makes a second call harmless, as when a cancel is followed by onDestroy.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }

    /**
     * The outcome of the download.
     */
    public interface HintDownInface {
        /**
         * Called on the main thread, after the dialog is dismissed.
         */
        void hintDown();

        /**
         * Always the same fixed text; the cause is not passed on.
         */
        void hinterror(String error);
    }
}
