// Stand-in for Android-Image-Cropper's CropImageView (not served in a version that fits): only the
// option enums the code passes to CropImage.ActivityBuilder.
package com.theartofdev.edmodo.cropper;

public class CropImageView {

	public enum CropShape {
		RECTANGLE,
		OVAL
	}

	public enum Guidelines {
		OFF
	}
}
