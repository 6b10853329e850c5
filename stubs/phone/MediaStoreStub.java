/*
 * Stand-in for the phone's media store and its media scanner. The store answers
 * MediaStore.Audio.Media.EXTERNAL_CONTENT_URI with a row for each audio file that the last scan
 * found under Environment.getExternalStorageDirectory(), filled as Android's scanner fills it
 * from the file's tags (read with jaudiotagger). The scanner answers ACTION_MEDIA_MOUNTED.
 * setUp points the storage at a folder, scans it once, as at boot, and installs the stand-ins,
 * with a media player that answers a call in the wrong state as a phone does.
 */
package phone;

import android.content.BroadcastReceiver;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import org.jaudiotagger.audio.AudioFile;
import org.jaudiotagger.audio.AudioFileIO;
import org.jaudiotagger.tag.FieldKey;
import org.jaudiotagger.tag.Tag;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.InvalidStateBehavior;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

public class MediaStoreStub extends ContentProvider {
	private static final Logger TAGS_LOG = Logger.getLogger("org.jaudiotagger");
	private static final String[] COLUMNS = { MediaStore.Audio.Media._ID, MediaStore.Audio.Media.TITLE,
			MediaStore.Audio.Media.ARTIST, MediaStore.Audio.Media.ALBUM, MediaStore.Audio.Media.DURATION,
			MediaStore.Audio.Media.DATA };
	private static final List<Object[]> rows = new ArrayList<>();

	public static void setUp(File card) {
		TAGS_LOG.setLevel(Level.OFF);
		ShadowEnvironment.setExternalStorageDirectory(card.getAbsoluteFile().toPath());
		scan();
		Robolectric.setupContentProvider(MediaStoreStub.class, "media");
		IntentFilter mounted = new IntentFilter(Intent.ACTION_MEDIA_MOUNTED);
		mounted.addDataScheme("file");
		RuntimeEnvironment.getApplication().registerReceiver(new Scanner(), mounted);
		ShadowMediaPlayer.setMediaInfoProvider(AudioOutStub::mediaInfo);
		ShadowMediaPlayer.setCreateListener((player, shadow) -> shadow.setInvalidStateBehavior(InvalidStateBehavior.EMULATE));
	}

	static void scan() {
		rows.clear();
		for (AudioFile audio : audioFiles(Environment.getExternalStorageDirectory())) {
			File file = audio.getFile();
			Tag tag = audio.getTag();
			String title = tag == null ? "" : tag.getFirst(FieldKey.TITLE);
			String artist = tag == null ? "" : tag.getFirst(FieldKey.ARTIST);
			String album = tag == null ? "" : tag.getFirst(FieldKey.ALBUM);
			rows.add(new Object[] { rows.size() + 1,
					title.isEmpty() ? file.getName().replaceFirst("\\.[^.]*$", "") : title,
					artist.isEmpty() ? "<unknown>" : artist,
					album.isEmpty() ? file.getParentFile().getName() : album,
					AudioOutStub.length(audio), file.getPath() });
		}
	}

	/** The audio files below dir, in path order. */
	static List<AudioFile> audioFiles(File dir) {
		List<AudioFile> found = new ArrayList<>();
		File[] files = dir.listFiles();
		if (files != null) {
			Arrays.sort(files);
			for (File file : files) {
				AudioFile audio = read(file);
				if (file.isDirectory()) {
					found.addAll(audioFiles(file));
				} else if (audio != null) {
					found.add(audio);
				}
			}
		}
		return found;
	}

	/** The file as an audio file, or null where it is none. */
	static AudioFile read(File file) {
		try {
			return AudioFileIO.read(file);
		} catch (Exception e) {
			return null;
		}
	}

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		if (!MediaStore.Audio.Media.EXTERNAL_CONTENT_URI.equals(uri)) {
			return null;
		}
		MatrixCursor cursor = new MatrixCursor(COLUMNS);
		for (Object[] row : rows) {
			cursor.addRow(row);
		}
		return cursor;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return 0;
	}

	/** The media scanner: rescans the storage between its started and finished broadcasts. */
	public static class Scanner extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			Uri folder = intent.getData();
			context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_STARTED, folder));
			new Handler(Looper.getMainLooper()).post(() -> {
				scan();
				context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_FINISHED, folder));
			});
		}
	}
}
