// Stand-in for the Aliyun short-video recorder screen (a device): records through the system camera's video
// capture (ACTION_VIDEO_CAPTURE, with the duration limit, front camera and quality asked for), keeps the clip
// in the app's movies folder and answers RESULT_OK with its path under "video_data". The params (Aliyun
// upload credentials and prompt) belong to the Aliyun cloud service and are not used.
package com.aliyun.apsaravideo.recorder;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;

import com.aliyun.svideo.sdk.external.struct.common.VideoQuality;
import com.aliyun.svideo.sdk.external.struct.recorder.CameraType;
import com.aliyun.svideo.sdk.external.struct.snap.AliyunSnapVideoParam;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;

public class AliyunVideoRecorder extends Activity {
    private static final String EXTRA_PARAM = "aliyun_snap_param";
    private static final String RESULT_VIDEO = "video_data";
    private static final int REQUEST_CAPTURE = 1;

    public static void startRecordForResult(Activity activity, Map<String, String> params, int requestCode,
                                            AliyunSnapVideoParam param) {
        Intent intent = new Intent(activity, AliyunVideoRecorder.class);
        intent.putExtra(EXTRA_PARAM, param);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            return;
        }
        AliyunSnapVideoParam param = (AliyunSnapVideoParam) getIntent().getSerializableExtra(EXTRA_PARAM);
        Intent capture = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        if (param != null) {
            if (param.getMaxDuration() > 0) {
                capture.putExtra(MediaStore.EXTRA_DURATION_LIMIT, param.getMaxDuration() / 1000);
            }
            // Only VideoQuality.HD maps to the system camera's high quality (1); every other level
            // gives low quality (0). So this stub keeps two quality levels, unlike the Aliyun
            // recorder, whose VideoQuality levels each set its own encoding quality.
            capture.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, param.getVideoQuality() == VideoQuality.HD ? 1 : 0);
            if (param.getCameraType() == CameraType.FRONT) {
                capture.putExtra("android.intent.extras.CAMERA_FACING", 1);
            }
        }
        try {
            startActivityForResult(capture, REQUEST_CAPTURE);
        } catch (ActivityNotFoundException e) {
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_CAPTURE) {
            return;
        }
        File video = resultCode == RESULT_OK && data != null && data.getData() != null ? keep(data) : null;
        if (video != null) {
            setResult(RESULT_OK, new Intent().putExtra(RESULT_VIDEO, video.getAbsolutePath()));
        } else {
            setResult(RESULT_CANCELED);
        }
        finish();
    }

    private File keep(Intent data) {
        File dir = getExternalFilesDir(Environment.DIRECTORY_MOVIES);
        if (dir == null) {
            dir = getFilesDir();
        }
        dir.mkdirs();
        File out = new File(dir, "VID_" + System.currentTimeMillis() + ".mp4");
        try (InputStream in = getContentResolver().openInputStream(data.getData());
             OutputStream os = new FileOutputStream(out)) {
            if (in == null) {
                return null;
            }
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                os.write(buffer, 0, n);
            }
            return out;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
