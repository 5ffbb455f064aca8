// Stand-in for Android-Image-Cropper's CropImage (not served in a version that fits): builds the
// intent of CropImageActivity (source image and options as extras), starts it for result with
// request code 203 and reads the image it hands back.
package com.theartofdev.edmodo.cropper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;

public final class CropImage {

	public static final int CROP_IMAGE_ACTIVITY_REQUEST_CODE = 203;

	static final String EXTRA_SOURCE = "CROP_IMAGE_EXTRA_SOURCE";
	static final String EXTRA_TITLE = "CROP_IMAGE_EXTRA_TITLE";

	public static ActivityBuilder activity(Uri uri) {
		return new ActivityBuilder(uri);
	}

	/** The result of CropImageActivity, or null when the intent holds none. */
	public static ActivityResult getActivityResult(Intent data) {
		return data != null && data.getData() != null ? new ActivityResult(data.getData()) : null;
	}

	public static final class ActivityBuilder {
		private final Intent intent = new Intent();

		ActivityBuilder(Uri source) {
			intent.putExtra(EXTRA_SOURCE, source);
		}

		public ActivityBuilder setCropShape(CropImageView.CropShape cropShape) {
			intent.putExtra("cropShape", cropShape.name());
			return this;
		}

		public ActivityBuilder setInitialCropWindowPaddingRatio(float ratio) {
			intent.putExtra("initialCropWindowPaddingRatio", ratio);
			return this;
		}

		public ActivityBuilder setAllowFlipping(boolean allowFlipping) {
			intent.putExtra("allowFlipping", allowFlipping);
			return this;
		}

		public ActivityBuilder setFixAspectRatio(boolean fixAspectRatio) {
			intent.putExtra("fixAspectRatio", fixAspectRatio);
			return this;
		}

		public ActivityBuilder setGuidelines(CropImageView.Guidelines guidelines) {
			intent.putExtra("guidelines", guidelines.name());
			return this;
		}

		public ActivityBuilder setActivityTitle(CharSequence title) {
			intent.putExtra(EXTRA_TITLE, title);
			return this;
		}

		public Intent getIntent(Context context) {
			return new Intent(intent).setClass(context, CropImageActivity.class);
		}

		public void start(Activity activity) {
			activity.startActivityForResult(getIntent(activity), CROP_IMAGE_ACTIVITY_REQUEST_CODE);
		}

		public void start(Context context, Fragment fragment) {
			fragment.startActivityForResult(getIntent(context), CROP_IMAGE_ACTIVITY_REQUEST_CODE);
		}
	}

	public static final class ActivityResult {
		private final Uri uri;

		ActivityResult(Uri uri) {
			this.uri = uri;
		}

		/** The file:// Uri of the image handed back. */
		public Uri getUri() {
			return uri;
		}
	}
}
