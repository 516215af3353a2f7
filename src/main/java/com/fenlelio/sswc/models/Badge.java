/*
 * Turns a player's counts of answered questions into badges: grammar and word badges for each
 * difficulty level 1 to 3, a spelling badge from the best single-game spelling count, and an
 * overall Johnny rank. getJohnnyLevel sums the points that getBadgeNum gives the seven category
 * results. newBadge compares two BadgeData snapshots and reports a badge newly earned or changed
 * in one category. All methods are static and keep no state, reading only the BadgeData getters.
 */
package com.fenlelio.sswc.models;

import com.fenlelio.sswc.utils.AppLogger;

public class Badge {

    /**
     * Category keys that newBadge matches with equals; BADGE_TOTAL, like any other string, selects
     * the Johnny rank.
     */
    public static final String BADGE_GRAMMAR = "badge grammar";
    public static final String BADGE_WORD = "badge word";
    public static final String BADGE_SPELLING = "badge spelling";
    public static final String BADGE_TOTAL = "badge total";

    /**
     * Points by tier within a level: word and spelling badges give 3, 2 and 1 from the top down,
     * grammar badges give only 2 and 1 because each grammar level has two tiers, and null gives 0.
     */
    private static int getBadgeNum(Badge.BadgeType badge) {
        if (badge == null)
            return 0;
        if (badge == BadgeType.JohnnyGold)
            return 3;
        if (badge == BadgeType.JohnnySilver)
            return 2;
        if (badge == BadgeType.JohnnyBronze)
            return 1;
        if (badge == BadgeType.SupermeSpelling)
            return 3;
        if (badge == BadgeType.SuperSpelling)
            return 2;
        if (badge == BadgeType.Spelling)
            return 1;
        if (badge == BadgeType.WordPerfect)
            return 3;
        if (badge == BadgeType.WordWizard)
            return 2;
        if (badge == BadgeType.WordMaestro)
            return 1;
        if (badge == BadgeType.WordKing)
            return 3;
        if (badge == BadgeType.WordWonder)
            return 2;
        if (badge == BadgeType.WordPro)
            return 1;
        if (badge == BadgeType.WordWhiz)
            return 3;
        if (badge == BadgeType.WordBuilder)
            return 2;
        if (badge == BadgeType.WordApprentice)
            return 1;
        if (badge == BadgeType.GrammarGenius)
            return 2;
        if (badge == BadgeType.GrammarGuru)
            return 1;
        if (badge == BadgeType.GrammarMaster)
            return 2;
        if (badge == BadgeType.GrammarHotshot)
            return 1;
        if (badge == BadgeType.GrammarAcer)
            return 2;
        if (badge == BadgeType.GrammarNovice)
            return 1;
        return 0;
    }

    /**
     * Level 3 reads the hard count, 2 the medium count and 1 the easy count. 15 or more answers
     * earn the upper badge and 7 to 14 the lower one; fewer than 7, or any other level, gives
     * null. For example, a medium count of 9 gives GrammarHotshot.
     */
    public static BadgeType getGrammarBadge(BadgeData data, int level) {
        if (level == 3) {// hard
            if (data.getQesNumGrammarHard() >= 15)
                return BadgeType.GrammarGenius;
            if (data.getQesNumGrammarHard() >= 7 && data.getQesNumGrammarHard() < 15)
                return BadgeType.GrammarGuru;
        } else if (level == 2) {// medium
            if (data.getQesNumGrammarMedium() >= 15)
                return BadgeType.GrammarMaster;
            if (data.getQesNumGrammarMedium() >= 7 && data.getQesNumGrammarMedium() < 15)
                return BadgeType.GrammarHotshot;
        } else if (level == 1) {// easy
            if (data.getQesNumGrammarEasy() >= 15)
                return BadgeType.GrammarAcer;
            if (data.getQesNumGrammarEasy() >= 7 && data.getQesNumGrammarEasy() < 15)
                return BadgeType.GrammarNovice;
        }
        return null;
    }

    /**
     * Sums the points of all seven category badges, at most 2+2+2 for grammar, 3+3+3 for words and
     * 3 for spelling, which is 18, so JohnnyGold needs every top badge. For example, GrammarAcer
     * (2), WordPro (1) and Spelling (1) sum to 4, below the 6 needed for JohnnyBronze, so null is
     * returned.
     */
    public static BadgeType getJohnnyLevel(BadgeData data) {
        int totalEarnedBadgeNum;
        BadgeType grammarLevel1 = getGrammarBadge(data, 1);
        BadgeType grammarLevel2 = getGrammarBadge(data, 2);
        BadgeType grammarLevel3 = getGrammarBadge(data, 3);
        BadgeType wordLevel1 = getWordBadge(data, 1);
        BadgeType wordLevel2 = getWordBadge(data, 2);
        BadgeType wordLevel3 = getWordBadge(data, 3);
        BadgeType spellingLevel = getSpellingBadge(data);

        totalEarnedBadgeNum = getBadgeNum(grammarLevel1) + getBadgeNum(grammarLevel2) + getBadgeNum(grammarLevel3) +
                getBadgeNum(wordLevel1) + getBadgeNum(wordLevel2) + getBadgeNum(wordLevel3) +
                getBadgeNum(spellingLevel);

        // Thresholds are 18, 12 and 6 points, so a total from 12 to 17 gives JohnnySilver.
        if (totalEarnedBadgeNum >= 6 * 3)
            return BadgeType.JohnnyGold;
        if (totalEarnedBadgeNum >= 4 * 3)
            return BadgeType.JohnnySilver;
        if (totalEarnedBadgeNum >= 2 * 3)
            return BadgeType.JohnnyBronze;
        return null;
    }

    /**
     * Uses the best count reached in one spelling game: 20 or more gives SupermeSpelling, 15 to 19
     * SuperSpelling, 10 to 14 Spelling, and below 10 null.
     */
    public static BadgeType getSpellingBadge(BadgeData data) {
        AppLogger.debug("Badge","data.getMaxQesNumSingleGameSpelling(): "+data.getMaxQesNumSingleGameSpelling());
        if (data.getMaxQesNumSingleGameSpelling() >= 20)
            return BadgeType.SupermeSpelling;
        if (data.getMaxQesNumSingleGameSpelling() >= 15 && data.getMaxQesNumSingleGameSpelling() < 20)
            return BadgeType.SuperSpelling;
        if (data.getMaxQesNumSingleGameSpelling() >= 10 && data.getMaxQesNumSingleGameSpelling() < 15)
            return BadgeType.Spelling;
        return null;
    }

    /**
     * Uses the same level mapping as getGrammarBadge but with three tiers: 20 or more, 14 to 19,
     * and 7 to 13 answers. A hard count of 14 gives WordWizard.
     */
    public static BadgeType getWordBadge(BadgeData data, int level) {
        if (level == 3) {// hard
            if (data.getQesNumVocabHard() >= 20)
                return BadgeType.WordPerfect;
            if (data.getQesNumVocabHard() >= 14 && data.getQesNumVocabHard() < 20)
                return BadgeType.WordWizard;
            if (data.getQesNumVocabHard() >= 7 && data.getQesNumVocabHard() < 14)
                return BadgeType.WordMaestro;
        } else if (level == 2) {// medium
            if (data.getQesNumVocabMedium() >= 20)
                return BadgeType.WordKing;
            if (data.getQesNumVocabMedium() >= 14 && data.getQesNumVocabMedium() < 20)
                return BadgeType.WordWonder;
            if (data.getQesNumVocabMedium() >= 7 && data.getQesNumVocabMedium() < 14)
                return BadgeType.WordPro;
        } else if (level == 1) {// easy
            if (data.getQesNumVocabEasy() >= 20)
                return BadgeType.WordWhiz;
            if (data.getQesNumVocabEasy() >= 14 && data.getQesNumVocabEasy() < 20)
                return BadgeType.WordBuilder;
            if (data.getQesNumVocabEasy() >= 7 && data.getQesNumVocabEasy() < 14)
                return BadgeType.WordApprentice;
        }
        return null;
    }

    /**
     * Compares levels in order 1, 2, 3 and stops at the first one where the badge differs,
     * returning the badge from newData, not oldData. It returns null when both agree at every
     * level, when only oldData has a badge, or when the same object is passed twice. Any name
     * other than the three constants falls through to the Johnny rank.
     */
    public static BadgeType newBadge(BadgeData oldData, BadgeData newData, String badgeName) {
        // Identical references cannot differ, so no category is evaluated.
        if (oldData == newData)
            return null;
        if (badgeName.equals(BADGE_GRAMMAR)) {
            BadgeType oldBadge = getGrammarBadge(oldData, 1);
            BadgeType newBadge = getGrammarBadge(newData, 1);
            // A change in either direction counts. An easy count dropping from 15 to 10 turns
            // GrammarAcer into GrammarNovice and returns GrammarNovice, while a rise from 15 to 30
            // keeps GrammarAcer and moves on to level 2.
            if (null != oldBadge && null != newBadge && oldBadge != newBadge)
                return newBadge;
            else if (null == oldBadge && null != newBadge)
                return newBadge;
            oldBadge = getGrammarBadge(oldData, 2);
            newBadge = getGrammarBadge(newData, 2);
            if (null != oldBadge && null != newBadge && oldBadge != newBadge)
                return newBadge;
            else if (null == oldBadge && null != newBadge)
                return newBadge;
            oldBadge = getGrammarBadge(oldData, 3);
            newBadge = getGrammarBadge(newData, 3);
            if (null != oldBadge && null != newBadge && oldBadge != newBadge)
                return newBadge;
            else if (null == oldBadge && null != newBadge)
                return newBadge;
        } else if (badgeName.equals(BADGE_WORD)) {
            BadgeType oldBadge = getWordBadge(oldData, 1);
            BadgeType newBadge = getWordBadge(newData, 1);
            if (null != oldBadge && null != newBadge && oldBadge != newBadge)
                return newBadge;
            else if (null == oldBadge && null != newBadge)
                return newBadge;
            oldBadge = getWordBadge(oldData, 2);
            newBadge = getWordBadge(newData, 2);
            if (null != oldBadge && null != newBadge && oldBadge != newBadge)
                return newBadge;
            else if (null == oldBadge && null != newBadge)
                return newBadge;
            oldBadge = getWordBadge(oldData, 3);
            newBadge = getWordBadge(newData, 3);
            if (null != oldBadge && null != newBadge && oldBadge != newBadge)
                return newBadge;
            else if (null == oldBadge && null != newBadge)
                return newBadge;
        } else if (badgeName.equals(BADGE_SPELLING)) {
            // Spelling has no levels, so one comparison decides.
            BadgeType oldBadge = getSpellingBadge(oldData);
            BadgeType newBadge = getSpellingBadge(newData);
            if (null != oldBadge && null != newBadge && oldBadge != newBadge)
                return newBadge;
            else if (null == oldBadge && null != newBadge)
                return newBadge;
        } else {
            // Both ranks are rebuilt from every category; a total going from 5 to 6 points returns
            // JohnnyBronze.
            BadgeType oldBadge = getJohnnyLevel(oldData);
            BadgeType newBadge = getJohnnyLevel(newData);
            if (null != oldBadge && null != newBadge && oldBadge != newBadge)
                return newBadge;
            else if (null == oldBadge && null != newBadge)
                return newBadge;
        }
        return null;
    }

    /**
     * Ordinals do not follow point value: WordMaestro is worth 1 yet is declared after WordKing,
     * which is worth 3. Rank comes from getBadgeNum, not from declaration order.
     */
    public enum BadgeType {
        GrammarNovice,
        GrammarAcer,
        GrammarHotshot,
        GrammarMaster,
        GrammarGuru,
        GrammarGenius,

        WordApprentice,
        WordBuilder,
        WordWhiz,
        WordPro,
        WordWonder,
        WordKing,
        WordMaestro,
        WordWizard,
        WordPerfect,

        Spelling,
        SuperSpelling,
        SupermeSpelling,

        JohnnyBronze,
        JohnnySilver,
        JohnnyGold,
    }
}
