/*
 * Loads pictures into Fresco's SimpleDraweeView. Every load goes through loadNetImageByWH, which
 * first sets up the view's hierarchy (placeholder, failure picture, scale type, progress bar,
 * rounding and border) and then builds a controller with optional resizing and a low-resolution
 * first picture. The Uri helpers turn strings, resource ids and paths into the Uris Fresco reads,
 * never returning null. getCachedFile maps a Uri back to a file on disk, from the path itself or
 * from Fresco's main disk cache.
 */
package com.evdanix.duiba.kjb_lib.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;

import com.facebook.binaryresource.BinaryResource;
import com.facebook.binaryresource.FileBinaryResource;
import com.facebook.cache.common.CacheKey;
import com.facebook.common.util.UriUtil;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.drawable.ProgressBarDrawable;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.cache.DefaultCacheKeyFactory;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.core.ImagePipelineFactory;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import java.io.File;

/**
 * The forum library's pictures, on Fresco: a view gets its picture (a small one first where one is
 * given), placeholder and failure pictures, a round or cornered outline, and a progress bar; a
 * shown picture is found again in Fresco's disk cache for saving.
 */
public class ImageLoader {

	public static Uri toUri(String url) {
		// Null becomes an empty string, because Uri.parse rejects null.
		return Uri.parse(url == null ? "" : url);
	}

	/** A drawable of the app, as Fresco reads it. */
	public static Uri getResourceUri(int resId) {
		return UriUtil.getUriForResourceId(resId);
	}

	/** A file on the device, as Fresco reads it. */
	public static Uri uriFromUrl(String url) {
		return toUri(url);
	}

	public static Uri uriFromResource(int resId) {
		return getResourceUri(resId);
	}

	public static Uri parseUri(String url) {
		return toUri(url);
	}

	public static Uri resourceUri(int resId) {
		return getResourceUri(resId);
	}

	public static Uri getResUri(int resId) {
		return getResourceUri(resId);
	}

	public static Uri toLocalUri(String path) {
		// Null gives Uri.EMPTY instead of a file Uri.
		return path == null ? Uri.EMPTY : Uri.fromFile(new File(path));
	}

	/** The picture's file: a local file itself, else Fresco's disk-cached copy (null when not cached). */
	public static File getCachedFile(Uri uri) {
		if (uri == null) {
			return null;
		}
		// A file Uri is resolved directly; a missing file gives null.
		if ("file".equals(uri.getScheme())) {
			File file = new File(uri.getPath());
			return file.exists() ? file : null;
		}
		// The key is built the way the pipeline builds it for a plain request of this uri. A
		// picture that has not been fetched to disk yet, or a resource that is not a file, gives
		// null.
		CacheKey key = DefaultCacheKeyFactory.getInstance().getEncodedCacheKey(ImageRequest.fromUri(uri), null);
		BinaryResource resource = ImagePipelineFactory.getInstance().getMainFileCache().getResource(key);
		return resource instanceof FileBinaryResource ? ((FileBinaryResource) resource).getFile() : null;
	}

	/**
	 * A picture in its view. width and height (-1: the view's own) bound the decoding; asCircle
	 * rounds it, else cornerRadius rounds its corners; a border of borderWidth is drawn in
	 * borderColor.
	 */
	public static void loadImageByWH(Context context, SimpleDraweeView view, Uri uri, int width, int height,
			Drawable placeholder, Drawable failure, boolean asCircle, int cornerRadius, int borderColor, int borderWidth,
			ScalingUtils.ScaleType scaleType, ControllerListener<ImageInfo> listener) {
		// No low-resolution picture and no progress bar.
		loadNetImageByWH(context, view, null, uri, width, height, placeholder, failure, asCircle, cornerRadius,
				borderColor, borderWidth, scaleType, null, listener);
	}

	/** As loadImageByWH, with the view's own scale type and no listener. */
	public static void loadImage(Context context, SimpleDraweeView view, Uri uri, int width, int height,
			Drawable placeholder, Drawable failure, boolean asCircle, int cornerRadius, int borderColor, int borderWidth) {
		loadImageByWH(context, view, uri, width, height, placeholder, failure, asCircle, cornerRadius, borderColor,
				borderWidth, null, null);
	}

	/** As loadImageByWH, showing lowUri until uri comes, and progress while it loads. */
	public static void loadNetImageByWH(Context context, SimpleDraweeView view, Uri lowUri, Uri uri, int width,
			int height, Drawable placeholder, Drawable failure, boolean asCircle, int cornerRadius, int borderColor,
			int borderWidth, ScalingUtils.ScaleType scaleType, ProgressBarDrawable progressBar,
			ControllerListener<ImageInfo> listener) {
		GenericDraweeHierarchy hierarchy = view.getHierarchy();
		// Only non-null arguments change the hierarchy. Anything set here stays on the view for
		// later loads that pass null.
		if (placeholder != null) {
			hierarchy.setPlaceholderImage(placeholder);
		}
		if (failure != null) {
			hierarchy.setFailureImage(failure);
		}
		if (scaleType != null) {
			hierarchy.setActualImageScaleType(scaleType);
		}
		if (progressBar != null) {
			hierarchy.setProgressBarImage(progressBar);
		}
		// asCircle wins over cornerRadius. When neither applies, rounding is null, which also
		// clears rounding left over from an earlier load on the same view.
		RoundingParams rounding = asCircle ? RoundingParams.asCircle()
				: cornerRadius > 0 ? RoundingParams.fromCornersRadius(cornerRadius) : null;
		// The border is drawn only on a rounded picture, and only when borderWidth is positive.
		if (rounding != null && borderWidth > 0) {
			rounding.setBorder(borderColor, borderWidth);
		}
		hierarchy.setRoundingParams(rounding);

		ImageRequestBuilder request = ImageRequestBuilder.newBuilderWithSource(uri);
		// Decoding is bounded only when both sides are positive, for example 200 by 200. Passing
		// -1 or 0 decodes at full size.
		if (width > 0 && height > 0) {
			request.setResizeOptions(new ResizeOptions(width, height));
		}
		PipelineDraweeControllerBuilder controller = Fresco.newDraweeControllerBuilder()
				.setImageRequest(request.build())
				.setOldController(view.getController())
				.setControllerListener(listener);
		// The low-resolution request is skipped when it is empty or the same as the main uri, so
		// the picture is not fetched twice.
		if (lowUri != null && !TextUtils.isEmpty(lowUri.toString()) && !lowUri.equals(uri)) {
			controller.setLowResImageRequest(ImageRequest.fromUri(lowUri));
		}
		view.setController(controller.build());
	}
}
