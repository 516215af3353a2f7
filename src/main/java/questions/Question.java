package questions;

import android.os.Parcel;
import android.os.Parcelable;

// Class for each question of the test
public class Question implements Parcelable{

	public String prompt;
	public String answer;
	public String note;
	public String[] options;
	// The option the player chose.
	public String selectedAnswer = "";
	public boolean correct;
	// Shown in the current round.
	public boolean flagged = false;

    public static final Parcelable.Creator<Question> CREATOR = new Parcelable.Creator<Question>() {
        public Question createFromParcel(Parcel p) {
            return new Question(p);
        }

        public Question[] newArray(int size) {
            return new Question[size];
        }
    };
	public Question() {
		super();
		
	}

    /**
     * Field order must match the Parcel constructor exactly: prompt, answer, note, selectedAnswer,
     * correct, options, flagged.
     */
    @Override public void writeToParcel(Parcel dest, int flags){
        dest.writeString(prompt);
        dest.writeString(answer);
        dest.writeString(note);
        dest.writeString(selectedAnswer);
        // correct is written as a byte and flagged as an int; the constructor reads them with
        // readByte and readInt to match.
        dest.writeByte((byte) (correct ? 1 : 0));
        dest.writeStringArray(options);
        dest.writeInt(flagged ? 1 : 0);
    }

    @Override public int describeContents(){
        return 0;
    }
	//-------------------------------------------
	// Constructor
	//-------------------------------------------
	public Question(String prompt, String[] options, String answer, String note) {
		super();
		this.prompt = prompt;
		this.answer = answer;
		this.note = note;
		// Copies the array so later changes to the caller's array leave the question unchanged; a
		// null options array throws NullPointerException.
		this.options = new String[options.length];
		for (int i=0; i<options.length; i++) {
			this.options[i] = options[i];
		}
		this.selectedAnswer = "";
	}

    public Question(Parcel p){
        super();
        prompt = p.readString();
        answer = p.readString();
        note = p.readString();
        selectedAnswer = p.readString();
        correct = p.readByte() == 1;
        options = p.createStringArray();
        flagged = p.readInt() == 1;
    }
	
	public boolean isCorrect() {
		return correct;
	}

	public void setCorrect(boolean correct) {
		this.correct = correct;
	}
	
	public void setSelectedAnswer(String selectedAnswer) {
		this.selectedAnswer = selectedAnswer;
	}

	// A question answered correctly is done and is not drawn again in the round.
	public boolean isDone() {
		return correct;
	}
	
}
