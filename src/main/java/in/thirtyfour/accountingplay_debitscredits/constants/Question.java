/*
 * Holds one question's level, number, text, four titles, eight answer strings and two hints, and
 * carries them through a Parcel so a list of questions can travel as an intent extra. The public
 * constructor fills every field, and nothing shown reassigns them afterwards. Question(Parcel)
 * reads two ints and then fifteen strings and passes them straight to that constructor, so
 * writeToParcel has to write them in exactly the same order. CREATOR is what lets
 * getParcelableArrayListExtra rebuild the list on the receiving screen.
 */
package in.thirtyfour.accountingplay_debitscredits.constants;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One question of the plist. Parcelable, so a set of questions travels with the intent to
 * PlayActivity. Answers one to four hold Points, Points_1 and Points_2 on levels 1 to 4 and
 * Tap_c_1..4 on levels 5 and 6; answers five to eight (getTextAnswer11 to 41) hold Tap_d_1..4.
 */
public class Question implements Parcelable {

    /**
     * Written and read first among the two ints. The tests pick the layout from it: levels 1 and 2
     * use the single layout, 3 and 4 the double and 5 and 6 the quadruple.
     */
    private int levelNumber;
    private int questionNumber;
    private String questionText;
    /**
     * On levels 5 and 6 a title may be an empty string. The play screen fills such a slot with one
     * of DataSource's decoy titles.
     */
    private String textTitle1, textTitle2, textTitle3, textTitle4;
    private String textAnswer1, textAnswer2, textAnswer3, textAnswer4;
    private String textAnswer11, textAnswer21, textAnswer31, textAnswer41;
    /**
     * The first wrong tap on a question shows textHelper1 and the second shows textHelper2, as
     * PlayActivityTest checks.
     */
    private String textHelper1, textHelper2;

    public Question(int levelNumber, int questionNumber, String questionText, String textTitle1,
                    String textTitle2, String textTitle3, String textTitle4, String textAnswer1,
                    String textAnswer2, String textAnswer3, String textAnswer4, String textAnswer11,
                    String textAnswer21, String textAnswer31, String textAnswer41, String textHelper1,
                    String textHelper2) {
        this.levelNumber = levelNumber;
        this.questionNumber = questionNumber;
        this.questionText = questionText;
        this.textTitle1 = textTitle1;
        this.textTitle2 = textTitle2;
        this.textTitle3 = textTitle3;
        this.textTitle4 = textTitle4;
        this.textAnswer1 = textAnswer1;
        this.textAnswer2 = textAnswer2;
        this.textAnswer3 = textAnswer3;
        this.textAnswer4 = textAnswer4;
        this.textAnswer11 = textAnswer11;
        this.textAnswer21 = textAnswer21;
        this.textAnswer31 = textAnswer31;
        this.textAnswer41 = textAnswer41;
        this.textHelper1 = textHelper1;
        this.textHelper2 = textHelper2;
    }

    /**
     * Java evaluates arguments left to right, so the reads happen in parameter order. If one field
     * were dropped or moved in writeToParcel, every later string would land in the wrong field.
     */
    protected Question(Parcel in) {
        this(in.readInt(), in.readInt(), in.readString(), in.readString(), in.readString(),
                in.readString(), in.readString(), in.readString(), in.readString(), in.readString(),
                in.readString(), in.readString(), in.readString(), in.readString(), in.readString(),
                in.readString(), in.readString());
    }

    /**
     * Parcelable requires a static field named CREATOR. Without it the list extra cannot be turned
     * back into Question objects.
     */
    public static final Creator<Question> CREATOR = new Creator<Question>() {
        @Override
        public Question createFromParcel(Parcel in) {
            return new Question(in);
        }

        @Override
        public Question[] newArray(int size) {
            // Used when a Parcel holds a typed array, which needs an array of the right component
            // type.
            return new Question[size];
        }
    };

    @Override
    public int describeContents() {
        // No flags are reported, since the object holds only ints and strings and no file
        // descriptors.
        return 0;
    }

    /**
     * Writes the fields in the constructor's order, which is the order Question(Parcel) reads.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null string written with writeString comes back as null from readString, so empty
        // slots survive the trip unchanged.
        dest.writeInt(levelNumber);
        dest.writeInt(questionNumber);
        dest.writeString(questionText);
        dest.writeString(textTitle1);
        dest.writeString(textTitle2);
        dest.writeString(textTitle3);
        dest.writeString(textTitle4);
        dest.writeString(textAnswer1);
        dest.writeString(textAnswer2);
        dest.writeString(textAnswer3);
        dest.writeString(textAnswer4);
        dest.writeString(textAnswer11);
        dest.writeString(textAnswer21);
        dest.writeString(textAnswer31);
        dest.writeString(textAnswer41);
        dest.writeString(textHelper1);
        dest.writeString(textHelper2);
    }

    public int getLevelNumber() {
        return levelNumber;
    }

    public int getQuestionNumber() {
        return questionNumber;
    }

    public String getQuestionText() {
        return questionText;
    }

    public String getTextTitle1() {
        return textTitle1;
    }

    public String getTextTitle2() {
        return textTitle2;
    }

    public String getTextTitle3() {
        return textTitle3;
    }

    public String getTextTitle4() {
        return textTitle4;
    }

    public String getTextAnswer1() {
        return textAnswer1;
    }

    public String getTextAnswer2() {
        return textAnswer2;
    }

    public String getTextAnswer3() {
        return textAnswer3;
    }

    public String getTextAnswer4() {
        return textAnswer4;
    }

    public String getTextAnswer11() {
        return textAnswer11;
    }

    public String getTextAnswer21() {
        return textAnswer21;
    }

    public String getTextAnswer31() {
        return textAnswer31;
    }

    public String getTextAnswer41() {
        return textAnswer41;
    }

    public String getTextHelper1() {
        return textHelper1;
    }

    public String getTextHelper2() {
        return textHelper2;
    }
}
