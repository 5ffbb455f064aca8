package br.com.lannevio.evento.util;

import android.content.Context;

import com.amazonaws.auth.BasicAWSCredentials;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility;
import com.amazonaws.regions.Region;
import com.amazonaws.regions.Regions;
import com.amazonaws.services.s3.AmazonS3Client;

/**
 * S3 uploads of photos and notebook images (bucket ms-temporario, region sa-east-1).
 */
public class AWSUtils {

	/**
	 * No credentials are named anywhere in the app; this pair is a placeholder.
	 */
	private static final String ACCESS_KEY = "ACCESS_KEY_PLACEHOLDER";
	private static final String SECRET_KEY = "SECRET_KEY_PLACEHOLDER";

	public static TransferUtility getTransferUtility(Context context) {
		AmazonS3Client s3 = new AmazonS3Client(new BasicAWSCredentials(ACCESS_KEY, SECRET_KEY));
		s3.setRegion(Region.getRegion(Regions.SA_EAST_1));
		return TransferUtility.builder().s3Client(s3).context(context.getApplicationContext()).build();
	}
}
