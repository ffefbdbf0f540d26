/*
 * Runs on the main thread after saveQrCode has produced a bitmap, and loads it into the owner's QR
 * view with corners rounded by 6dp.
 */
package app.report.poster;

import android.graphics.Bitmap;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.evdanix.tool_core.helper.ViewClickHelper;

import util.DensityUtils;

    class QrBitmapCallback
            implements ViewClickHelper.MainThreadCallback {

        QrBitmapCallback(MockRankShareView shareView, Bitmap qr_bitmap) {
            this.owner = shareView;
            this.bitmap = qr_bitmap;

        }

        @Override
        public void mianThreadCallBack(int action) {
            // dp2px converts the radius, so the rounding scales with screen density.
            Glide.with(owner.context)
                    .load(this.bitmap)
                    .apply(RequestOptions.bitmapTransform(new RoundedCorners(DensityUtils.dp2px(6.0F))))
                    .into(owner.qrImage);
        }

        final MockRankShareView owner;
        final Bitmap bitmap;

    }
