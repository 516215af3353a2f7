package util;

import android.content.Context;
import android.content.res.Resources;

import com.ubl.spellmaster.R;

/**
 * Turns a topic name as shown (an item of the topic arrays) into the key the score server uses
 * for it (see models/scores).
 */
public class NameFormatter {
    // In the order of R.array.vocab_categories.
    private static final String[] VOCAB_KEYS = {"FoodRestaurants", "TravelGettingAround", "SmallTalk",
            "Hobbies", "Idioms", "ExpressYourself", "FilmsTVInternet", "AtWork", "TakingEasy", "Shopping"};
    // In the order of R.array.grammar_easy, grammar_medium, grammar_hard.
    private static final String[][] GRAMMAR_KEYS = {
            {"prepositions", "irregularVerbs", "adjectivesAdverbs", "countableUncountable"},
            {"InfinitivesGerunds", "moreorless", "expressionswithcolour", "fewandlittle"},
            {"adClauses", "modals", "linkers", "conjunctions"}};
    private static final int[] GRAMMAR_ARRAYS = {R.array.grammar_easy, R.array.grammar_medium, R.array.grammar_hard};

    private final Resources resources;

    public NameFormatter(Context context) {
        this.resources = context.getResources();
    }

    /** Returns the server key of a topic; a name that is no topic comes back unchanged. */
    public String format(String topic) {
        // Names are compared in the language of the current resources; a topic given in another
        // language comes back unchanged.
        String[] vocab = resources.getStringArray(R.array.vocab_categories);
        for (int i = 0; i < vocab.length; i++) {
            // vocab[i] pairs with VOCAB_KEYS[i], so a resource array longer than the keys throws
            // here.
            if (vocab[i].equals(topic)) return VOCAB_KEYS[i];
        }
        for (int level = 0; level < GRAMMAR_ARRAYS.length; level++) {
            String[] grammar = resources.getStringArray(GRAMMAR_ARRAYS[level]);
            for (int i = 0; i < grammar.length; i++) {
                // Vocabulary is checked first, so a name in both gets the vocabulary key. For
                // example, item 2 of grammar_medium (index 1) maps to "moreorless".
                if (grammar[i].equals(topic)) return GRAMMAR_KEYS[level][i];
            }
        }
        return topic;
    }
}
