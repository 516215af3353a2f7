/*
 * Turns a span of rows in a given table into multiple-choice Question objects. Two lookups on
 * col_2 turn the start and end keys into rowids. One range query then reads every row strictly
 * between them and maps columns 1 to 7 into prompt, options, answer and note.
 */
package questions;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.fenlelio.sswc.utils.AppLogger;

public class GrammarQuestionLoader {

	private SQLiteDatabase database;
	private final String TAG = "GrammarQuestionReceiver";
	
	public GrammarQuestionLoader(SQLiteDatabase db) {
		super();
		if (db == null) throw new IllegalArgumentException("db cannot be null");
		this.database = db;
	}
	
	public Question[] getQuestions(String table, String fromColAfterId, String toColAfterId) {

        AppLogger.debug(TAG, table + "/" + fromColAfterId + "/" + toColAfterId);

		int fromIdExclusive;
		int toIdExclusive;

		String fromQuery = "SELECT rowid FROM " + table + " WHERE col_2 = ?";
		// Expects a row whose col_2 equals the start key; if several match, only the cursor's
		// first row is used, and that row itself is left out of the result.
		Cursor c1 = database.rawQuery(fromQuery, new String[] {String.valueOf(fromColAfterId)});
		c1.moveToFirst();
		fromIdExclusive = c1.getInt(0);
		c1.close();

		if(toColAfterId!= null) {
			String toQuery = "SELECT rowid FROM " + table + " WHERE col_2 = ?";
			Cursor c2 = database.rawQuery(toQuery, new String[] {toColAfterId});
			c2.moveToFirst();
			toIdExclusive = c2.getInt(0);
			c2.close();
		}else{
			// With no end key the bound is one past the highest rowid, so the last row is
			// included; a MAX of 120 gives 121, so rows up to 120 are read.
			String toQuery = "SELECT MAX(rowid) FROM " + table;
			Cursor c2 = database.rawQuery(toQuery, null);
			c2.moveToFirst();
			toIdExclusive = c2.getInt(0) + 1;
			c2.close();
		}
		
		// Rows with an empty col_2 are skipped; column 1 is the prompt, columns 2 to 5 are the
		// four options, 6 the answer and 7 the note.
		String query = "SELECT * FROM " + table + " WHERE rowid > '" + fromIdExclusive + "' AND rowid < '" + toIdExclusive + "' AND col_2 != ''";
		Cursor c = database.rawQuery(query, null);
		c.moveToFirst();
		int numberOfQuestions = c.getCount();
		// The array is sized from the cursor count, so an empty range yields a zero-length array.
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
