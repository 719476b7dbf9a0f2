// Stand-in for OkHttpFinal's FileDownloadCallback (cn.finalteam.okhttpfinal), a library that can't
// be had from Maven Central: the four callbacks HttpRequest.download calls, all empty.
package cn.finalteam.okhttpfinal;

public class FileDownloadCallback {
    public void onStart() {
    }

    public void onProgress(int progress, long networkSpeed) {
    }

    public void onDone() {
    }

    public void onFailure() {
    }
}
