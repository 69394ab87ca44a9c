/*
 * Runs the app's self-update through the shared UpdateServiceChecker singleton and reports each
 * outcome to the game through IxbetroCom.callGameFunction with ToCallGame values.
 * checkUpdateServices connects and reads the service state. It then either tells the game to start
 * up, or resumes tracking a download and shows the download dialog. beginUpdate starts a download
 * named "rxxt_install.apk" and attaches the same listeners. installApk hands a file of that name
 * to the system installer. One DownloadListener instance is reused every time listeners are
 * registered.
 */
package com.ixbetro.shell;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import com.ixbetro.components.stat.StepStat;
import com.ixbetro.components.update.UpdateServiceChecker;
import com.ixbetro.shell.listener.ToCallGame;

import java.io.File;

public class IxbetroUpdate {

    /**
     * Passed again on every registerListener call, so progress updates always go through this
     * single object.
     */
    private static DownloadListener downloadListener;

    static {
        downloadListener = new DownloadListener();
    }

    /**
     * Any state other than MEDIA_MOUNTED returns false, which makes installApk use the app's
     * private files directory.
     */
    private static boolean checkSDCard() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    public static void installApk() {
        File sdcardDir;
        if (!checkSDCard()) {
            sdcardDir = IxbetroHelper.getActivity().getFilesDir();
        } else {
            sdcardDir = Environment.getExternalStorageDirectory();
        }
        // The name must stay equal to apkFileName in beginUpdate, because installApk only looks
        // for this exact file.
        File file = new File(sdcardDir, "rxxt_install.apk");
        if (file != null) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setAction(Intent.ACTION_VIEW);
            // The APK MIME type is what routes this intent to the system package installer.
            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
            IxbetroHelper.getActivity().startActivity(intent);
        }
    }

    public static void beginUpdate(String url) {
        // The class name of the current activity is passed to the checker together with the
        // "update" tag and the file name.
        String activity = IxbetroHelper.getActivity().getClass().getName();
        String apkFileName = "rxxt_install.apk";
        try {
            UpdateServiceChecker.getInstance().beginDownload(url, "update", activity, apkFileName, new UpdateServiceChecker.Listenner() {
                @Override
                public void onReply() {
                    // Once the download is accepted, the game opens its download dialog at
                    // progress "0".
                    IxbetroCom.callGameFunction(ToCallGame.ShowDownloadDlg.getValue(), "0");
                }
            });
            // Listeners are attached only if beginDownload did not throw; if it threw, the catch
            // reports an error instead.
            registerListener();
        } catch (Exception e) {
            Log.i("IxbetroUpdate", "beginUpdate() :+" + url, e);
            onDownloadError();
        }
    }

    private static void registerListener() {
        UpdateServiceChecker.getInstance().checkDownloadProgress(downloadListener, new UpdateServiceChecker.Listenner() {
            @Override
            public void onReply() {
                // The completion callback only records the APKDownloadSuccess startup stat; the
                // game is not notified here.
                IxbetroHelper._statStepOfStartUp(StepStat.StepType.APKDownloadSuccess);
            }
        });
        UpdateServiceChecker.getInstance().checkServiceState(new UpdateServiceChecker.Listenner() {
            @Override
            public void onReply() {
                // A state of 3 is handled as a failed download.
                if (UpdateServiceChecker.getInstance().getServiceState() == 3) {
                    IxbetroUpdate.onDownloadError();
                }
            }
        });
    }

    private static void onDownloadError() {
        // The message is shown as given. This runs both from beginUpdate's catch and from the
        // state callback, so each call repeats the toast, the game notification and the stat.
        Toast.makeText(IxbetroHelper.getActivity(), "\u4e0b\u8f7d\u66f4\u65b0\u51fa\u9519, \u8bf7\u624b\u52a8\u91cd\u8bd5!", Toast.LENGTH_SHORT).show();
        IxbetroCom.callGameFunction(ToCallGame.DownloadError.getValue(), "");
        IxbetroHelper._statStepOfStartUp(StepStat.StepType.APKDownloadError);
    }

    public static void checkUpdateServices() {
        // Uses the application context; the state query is issued only after the connection reply
        // arrives.
        UpdateServiceChecker.getInstance().connect(GameApplication.getContext(), new UpdateServiceChecker.Listenner() {
            @Override
            public void onReply() {
                UpdateServiceChecker.getInstance().checkServiceState(new UpdateServiceChecker.Listenner() {
                    @Override
                    public void onReply() {
                        // Issues another state check with no listener before deciding what to do
                        // next.
                        UpdateServiceChecker.getInstance().checkServiceState(null);
                        IxbetroUpdate.onReadyUpdateChecker();
                    }
                });
            }
        });
    }

    private static void onReadyUpdateChecker() {
        // States 3 and 1 both skip tracking and let the game start up normally. Any other state is
        // treated as a download in progress: listeners are attached and the dialog opens at the
        // current progress, e.g. 42 is sent as "42".
        if (UpdateServiceChecker.getInstance().getServiceState() == 3 ||
                UpdateServiceChecker.getInstance().getServiceState() == 1) {
            IxbetroCom.callGameFunction(ToCallGame.StartUp.getValue(), "");
            return;
        }
        registerListener();
        IxbetroCom.callGameFunction(ToCallGame.ShowDownloadDlg.getValue(), String.valueOf(UpdateServiceChecker.getInstance().getDownloadProgress()));
    }

    static class DownloadListener implements UpdateServiceChecker.Listenner {
        DownloadListener() {

        }

        public void onReply() {
            // Progress is read from the checker at reply time and sent as a decimal string.
            IxbetroCom.callGameFunction(ToCallGame.UpdateProgress.getValue(), String.valueOf(UpdateServiceChecker.getInstance().getDownloadProgress()));
        }
    }
}
