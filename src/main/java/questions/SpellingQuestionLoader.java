/*
 * Turns every row of a table into a two-option spelling question whose correct answer is column 0.
 * The other option comes from a second column, and the two are put in random order.
 */
package questions;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class SpellingQuestionLoader{

    private SQLiteDatabase database;
	
	public SpellingQuestionLoader(SQLiteDatabase db) {
		super();
		if (db == null) throw new IllegalArgumentException("db cannot be null");
		this.database = db;
	}
	
	public Question[] getQuestions(String table, String fromColAfterId, String toColAfterId) {

		String query = "SELECT * FROM " + table;
		Cursor c = database.rawQuery(query, null);
		c.moveToFirst();
		int numberOfQuestions = c.getCount();

		Question[] questions = new Question[numberOfQuestions];

		for (int i=0; i<numberOfQuestions; i++) {

            // Math.random() lies in [0, 1), so this expression lies in [1, 2) and the cast always
            // yields 1.
            int randInt = (int) (Math.random() * (2 - 1) + 1);

            String[] options;
            // About half the time the correct word is placed first.
            if(Math.random() * 10 >= 5){
                options = new String[] {c.getString(0), c.getString(randInt)};
            }else{
                options = new String[] {c.getString(randInt), c.getString(0)};
            }

			String a = c.getString(0);

			questions[i] = new Question("Which word is spelt correctly?", options, a, "");
			c.moveToNext();
		}
		c.close();
		return questions;
	} //end getQuestions
	
}
