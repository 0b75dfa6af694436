// Stand-in for the youyi photo chooser SDK (com.youyi.yychosesdk.SDK.YYChoseSDK): browses the real
// image files of external storage (through the file picker stand-in) and hands back the picked one.
package com.youyi.yychosesdk.SDK;

import android.content.Context;
import android.os.Environment;

import com.youyi.yychosesdk.models.album.entity.Photo;
import com.youyi.yyfilepickerlibrary.SDK.YYPickSDK;

import java.util.ArrayList;

public class YYChoseSDK {
    private final Context mContext;

    private YYChoseSDK(Context context) { mContext = context; }

    public static YYChoseSDK getInstance(Context context) { return new YYChoseSDK(context); }

    public void chosePic(boolean showCamera, int maxCount, final OnSelectListener listener) {
        YYPickSDK.getInstance(mContext).browse(Environment.getExternalStorageDirectory(), "jpg|jpeg|png|webp|bmp|gif", (ok, msg, path) -> {
            if (!ok) {
                listener.onCancel();
                return;
            }
            ArrayList<Photo> photos = new ArrayList<>();
            photos.add(new Photo(path));
            listener.onResult(photos, false);
        });
    }

    public interface OnSelectListener {
        void onResult(ArrayList<Photo> photos, boolean original);

        void onCancel();
    }
}
