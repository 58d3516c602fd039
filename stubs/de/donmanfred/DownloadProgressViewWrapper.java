// Stand-in for the DownloadProgressView library (outside code that no registry serves): a view that downloads a URL into the app's external files folder and draws the progress.
package de.donmanfred;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Locale;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.ViewWrapper;

/**
 * Events (EVENT is the wrapper's event name): EVENT_DownloadProgress(file As String, size As Long, totalSize As Long,
 * percent As Long), EVENT_DownloadSuccessful(url As String), EVENT_DownloadFailed(file As String, reason As Int: the HTTP
 * status, or -1 when the connection or the file failed), EVENT_DownloadCancelled(file As String: the view left the
 * window during the download).
 */
public class DownloadProgressViewWrapper extends ViewWrapper<DownloadProgressViewWrapper.ProgressView> {
    @Override
    protected ProgressView newView(Context context) {
        return new ProgressView(context, null);
    }

    public void setDownloadedSizeColor(int color) {
        getObject().downloadedColor = color;
        getObject().invalidate();
    }

    public void setTotalSizeColor(int color) {
        getObject().totalColor = color;
        getObject().invalidate();
    }

    public void setPercentageColor(int color) {
        getObject().percentColor = color;
        getObject().invalidate();
    }

    public void setProgressBarColor(int color) {
        getObject().barColor = color;
        getObject().invalidate();
    }

    public void setProgressBarProgressColor(int color) {
        getObject().progressColor = color;
        getObject().invalidate();
    }

    /** A PorterDuff mode name (e.g. "DST_IN") for drawing the bar. */
    public void setProgressBarMode(String mode) {
        getObject().barMode = PorterDuff.Mode.valueOf(mode);
        getObject().invalidate();
    }

    /** A PorterDuff mode name (e.g. "ADD") for drawing the progress over the bar. */
    public void setProgressBarProgressMode(String mode) {
        getObject().progressMode = PorterDuff.Mode.valueOf(mode);
        getObject().invalidate();
    }

    /** Downloads url into the external files folder as fileName on a thread; events are raised through ba. */
    public void download(BA ba, String url, String title, String description, String fileName) {
        ProgressView v = getObject();
        v.title = title;
        v.description = description;
        v.start(ba, eventName, url, new File(ba.context.getExternalFilesDir(null), fileName));
    }

    /** The view; in a layout XML: {@code <view class="de.donmanfred.DownloadProgressViewWrapper$ProgressView" .../>}. */
    public static class ProgressView extends View {
        int downloadedColor = Color.BLACK, totalColor = Color.GRAY, percentColor = Color.BLACK;
        int barColor = Color.LTGRAY, progressColor = Color.BLUE;
        PorterDuff.Mode barMode = PorterDuff.Mode.SRC_OVER, progressMode = PorterDuff.Mode.SRC_OVER;
        String title = "", description = "";
        private volatile long size, total = -1;
        private volatile Thread worker;
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        public ProgressView(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        void start(final BA ba, final String event, final String url, final File file) {
            size = 0;
            total = -1;
            final String name = file.getName();
            worker = new Thread(() -> {
                int reason = -1;
                HttpURLConnection c = null;
                try {
                    c = (HttpURLConnection) new URL(url).openConnection();
                    c.setInstanceFollowRedirects(true);
                    reason = c.getResponseCode();
                    if (reason / 100 == 2) {
                        total = c.getContentLengthLong();
                        file.getParentFile().mkdirs();
                        long last = 0;
                        try (InputStream in = c.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                            byte[] buf = new byte[16384];
                            for (int n; (n = in.read(buf)) > 0; ) {
                                if (worker != Thread.currentThread()) {
                                    out.close();
                                    file.delete();
                                    ba.raiseEventFromUI(this, event + "_downloadcancelled", name);
                                    return;
                                }
                                out.write(buf, 0, n);
                                size += n;
                                long now = System.currentTimeMillis();
                                if (now - last >= 100) {
                                    last = now;
                                    progress(ba, event, name);
                                }
                            }
                        }
                        progress(ba, event, name);
                        ba.raiseEventFromUI(this, event + "_downloadsuccessful", url);
                        return;
                    }
                } catch (Exception e) {
                    BA.LogInfo("download failed: " + e);
                    reason = -1;
                } finally {
                    if (c != null)
                        c.disconnect();
                }
                file.delete();
                ba.raiseEventFromUI(this, event + "_downloadfailed", name, reason);
            }, "download " + name);
            worker.start();
        }

        private long percent() {
            return total > 0 ? size * 100 / total : 0;
        }

        private void progress(BA ba, String event, String name) {
            postInvalidate();
            ba.raiseEventFromUI(this, event + "_downloadprogress", name, size, total, percent());
        }

        @Override
        protected void onDetachedFromWindow() {
            worker = null;
            super.onDetachedFromWindow();
        }

        private static String mb(long bytes) {
            return String.format(Locale.US, "%.2f MB", bytes / 1048576.0);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            int w = getWidth(), h = getHeight();
            float text = Math.max(10f, h / 6f), barTop = h / 2f - h / 12f, barBottom = h / 2f + h / 12f;
            paint.setTextSize(text);
            paint.setColor(percentColor);
            paint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(description.isEmpty() ? title : description, w / 2f, barTop - text, paint);
            int layer = canvas.saveLayer(0, 0, w, h, null);
            paint.setColor(barColor);
            paint.setXfermode(new PorterDuffXfermode(barMode));
            canvas.drawRect(0, barTop, w, barBottom, paint);
            paint.setColor(progressColor);
            paint.setXfermode(new PorterDuffXfermode(progressMode));
            canvas.drawRect(0, barTop, w * percent() / 100f, barBottom, paint);
            paint.setXfermode(null);
            canvas.restoreToCount(layer);
            float y = barBottom + text * 1.5f;
            paint.setTextAlign(Paint.Align.LEFT);
            paint.setColor(downloadedColor);
            canvas.drawText(mb(size), 0, y, paint);
            paint.setTextAlign(Paint.Align.RIGHT);
            paint.setColor(totalColor);
            canvas.drawText(total >= 0 ? mb(total) : "", w, y, paint);
            paint.setTextAlign(Paint.Align.CENTER);
            paint.setColor(percentColor);
            canvas.drawText(percent() + "%", w / 2f, y, paint);
        }
    }
}
