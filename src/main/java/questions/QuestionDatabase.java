package questions;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.ubl.spellmaster.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

/**
 * The question database read by the loaders. It is built on first open from res/raw/questions.sql
 * (one SQL statement per line); raise VERSION when the script changes so it is built again.
 */
public class QuestionDatabase extends SQLiteOpenHelper {
    private static final String NAME = "questions.db";
    private static final int VERSION = 1;
    private final Context context;

    public QuestionDatabase(Context context) {
        super(context, NAME, null, VERSION);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The script drops its tables before creating them, so it also serves for an upgrade.
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                context.getResources().openRawResource(R.raw.questions), StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                // Blank lines and lines starting with "--" are skipped. An indented "--" line is
                // still run, since the untrimmed line is tested.
                if (!line.trim().isEmpty() && !line.startsWith("--")) {
                    // execSQL runs a single statement, hence one statement per line; a statement
                    // split over lines fails.
                    db.execSQL(line);
                }
            }
        } catch (IOException e) {
            // An unreadable script makes the open fail instead of leaving an empty database.
            throw new IllegalStateException("question script unreadable", e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // This relies on the script dropping its tables first; the version numbers are not
        // compared.
        onCreate(db);
    }
}
