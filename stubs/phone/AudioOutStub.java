/*
 * Stand-in for the phone's audio output: what it knows of a song file. Robolectric's media player
 * plays on its clock a file whose length it is told, here each existing audio file's real length
 * from its tags reader; MediaMetadataRetriever hands back the file's own embedded picture.
 */
package phone;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Environment;

import org.jaudiotagger.audio.AudioFile;
import org.jaudiotagger.tag.Tag;
import org.jaudiotagger.tag.images.Artwork;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.util.DataSource;

import java.io.File;

public class AudioOutStub {

	static int length(AudioFile audio) {
		return (int) Math.round(audio.getAudioHeader().getPreciseTrackLength() * 1000);
	}

	/** The media player's answer for a data source: an audio file's length, else nothing. */
	static MediaInfo mediaInfo(DataSource source) {
		for (AudioFile audio : MediaStoreStub.audioFiles(Environment.getExternalStorageDirectory())) {
			if (DataSource.toDataSource(audio.getFile().getPath()).equals(source)) {
				return new MediaInfo(length(audio), 0);
			}
		}
		return null;
	}

	@Implements(MediaMetadataRetriever.class)
	public static class StubRetriever extends ShadowMediaMetadataRetriever {
		private File file;

		@Override
		@Implementation
		protected void setDataSource(Context context, Uri uri) {
			super.setDataSource(context, uri);
			file = new File(uri.getPath());
		}

		@Implementation
		protected byte[] getEmbeddedPicture() {
			AudioFile audio = MediaStoreStub.read(file);
			Tag tag = audio == null ? null : audio.getTag();
			Artwork art = tag == null ? null : tag.getFirstArtwork();
			return art == null ? null : art.getBinaryData();
		}
	}
}
