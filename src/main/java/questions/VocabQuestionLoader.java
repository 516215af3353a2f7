/*
 * Builds multiple-choice Question objects from a run of vocabulary rows. The start and end keys
 * are looked up in col_1 to get rowids; the start row is included and the end row excluded. Rows
 * with an empty col_2 are skipped, and columns 1 to 7 become prompt, options, answer and note.
 */
package questions;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.fenlelio.sswc.utils.AppLogger;

public class VocabQuestionLoader {

	private final String TAG = "VocabQuestionReceiver";
	private SQLiteDatabase database;
	
	public VocabQuestionLoader(SQLiteDatabase db) {
		super();
		if (db == null) throw new IllegalArgumentException("db cannot be null");
		this.database = db;
	}
	
	public Question[] getQuestions(String table, String fromColumnWordId, String toColumnWordId) {

		int fromWordIdInclusive;
		int toWordIdExclusive;

        AppLogger.debug(TAG, table + " " + fromColumnWordId + " " + toColumnWordId);

		String fromQuery = "SELECT rowid FROM " + table + " WHERE col_1 = ?";
		// This matches col_1 and keeps the matched row, so keys at rowids 10 and 20 yield rows 10
		// to 19.
		Cursor c1 = database.rawQuery(fromQuery, new String[] {String.valueOf(fromColumnWordId)});
		c1.moveToFirst();
		fromWordIdInclusive = c1.getInt(0);
		c1.close();

		if(toColumnWordId != null){
			String toQuery = "SELECT rowid FROM " + table + " WHERE col_1 = ?";
			Cursor c2 = database.rawQuery(toQuery, new String[] {toColumnWordId});
			c2.moveToFirst();
			toWordIdExclusive = c2.getInt(0);
			c2.close();
		}else{
			// A null end key reads through the last row, because MAX(rowid) plus one is the
			// exclusive bound.
			String toQuery = "SELECT MAX(rowid) FROM " + table;
			Cursor c2 = database.rawQuery(toQuery, null);
			c2.moveToFirst();
			toWordIdExclusive = c2.getInt(0) + 1;
			c2.close();

		}

		String query = "SELECT * FROM " + table + " WHERE rowid >= '" + fromWordIdInclusive + "' AND rowid < '" + toWordIdExclusive + "' AND col_2 != ''";
		Cursor c = database.rawQuery(query, null);
		c.moveToFirst();
		int numberOfQuestions = c.getCount();
		Question[] questions = new Question[numberOfQuestions];
		for (int i=0; i<numberOfQuestions; i++) {
			//prompt field
			String q = c.getString(1);
			String[] options = {c.getString(2), c.getString(3), c.getString(4), c.getString(5)};
			String a = c.getString(6);
			String note = c.getString(7);
			questions[i] = new Question(q, options, a, note);
			c.moveToNext();
		}
		c.close();
		return questions;
	} //end getQuestions
	
}
