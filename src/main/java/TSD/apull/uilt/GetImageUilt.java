/*
 * Reads the picture embedded in the audio file at a path and decodes it to a Bitmap, giving null
 * when the file has no picture or reading it throws.
 */
package TSD.apull.uilt;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.net.Uri;

import java.io.File;

/*
 * 读取歌曲文件内嵌的专辑图片
 */
public class GetImageUilt {
	/**
	 * Only used by setDataSource, which takes a Context to open the file Uri.
	 */
	private Context context;

	public GetImageUilt(Context context) {
		this.context = context;
	}

	/**
	 * 返回path处歌曲的专辑图片，没有图片则返回null
	 */
	public Bitmap getImage(String path) {
		// A new retriever on each call, so calls share no state.
		MediaMetadataRetriever retriever = new MediaMetadataRetriever();
		try {
			retriever.setDataSource(context, Uri.fromFile(new File(path)));
			byte[] picture = retriever.getEmbeddedPicture();
			// The retriever is released once the bytes are held, since the decode below needs only
			// the array.
			retriever.release();
			if (picture != null) {
				// decodeByteArray can itself return null for bytes it cannot decode, so callers
				// get null in that case too.
				return BitmapFactory.decodeByteArray(picture, 0, picture.length);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
}
