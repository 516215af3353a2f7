package app.flags;

import com.ubl.spellmaster.R;

/** The views that the screens look up by id, named as the code names them. */
public final class ViewIds {
    public static final int EXIT_BUTTON = R.id.exit_button;
    public static final int MENU_BUTTON = R.id.menu_button;
    public static final int PROGRESS_BAR = R.id.progress_bar;
    public static final int acceptButton = R.id.accept_button;
    public static final int allRadioBtn = R.id.all_radio_btn;
    public static final int answeredText = R.id.answered_text;
    public static final int backButton = R.id.back_button;
    public static final int badgeBackground = R.id.badge_background;
    public static final int badgeFrame = R.id.badge_frame;
    public static final int bannerView = R.id.banner_view;
    public static final int cancelButton = R.id.cancel_button;
    public static final int confirmButton = R.id.confirm_button;
    public static final int correctAnswerText = R.id.correct_answer_text;
    public static final int easyOrdinalDescTxt = R.id.easy_ordinal_desc_txt;
    public static final int easyOrdinalTxt = R.id.easy_ordinal_txt;
    public static final int easyRadioBtn = R.id.easy_radio_btn;
    public static final int easyTotalTxt = R.id.easy_total_txt;
    public static final int finishButton = R.id.finish_button;
    public static final int hardOrdinalDescTxt = R.id.hard_ordinal_desc_txt;
    public static final int hardOrdinalTxt = R.id.hard_ordinal_txt;
    public static final int hardRadioBtn = R.id.hard_radio_btn;
    public static final int hardTotalTxt = R.id.hard_total_txt;
    public static final int indexText = R.id.index_text;
    public static final int leaderboardLv = R.id.leaderboard_lv;
    public static final int leaderboardProgress = R.id.leaderboard_progress;
    public static final int levelBar = R.id.level_bar;
    public static final int levelTxt = R.id.level_txt;
    public static final int mediumOrdinalDescTxt = R.id.medium_ordinal_desc_txt;
    public static final int mediumOrdinalTxt = R.id.medium_ordinal_txt;
    public static final int mediumRadioBtn = R.id.medium_radio_btn;
    public static final int mediumTotalTxt = R.id.medium_total_txt;
    public static final int messageText = R.id.message_text;
    public static final int mineRadioBtn = R.id.mine_radio_btn;
    public static final int nextArrow = R.id.next_arrow;
    public static final int nextPageBtn = R.id.next_page_btn;
    public static final int overlay = R.id.overlay;
    public static final int prevArrow = R.id.prev_arrow;
    public static final int previousPageBtn = R.id.previous_page_btn;
    public static final int progressBar = R.id.progress_bar;
    public static final int questionPager = R.id.question_pager;
    public static final int questionText = R.id.question_text;
    public static final int resultIcon = R.id.result_icon;
    public static final int scoreText = R.id.score_text;
    public static final int scrollToTopBtn = R.id.scroll_to_top_btn;
    public static final int selectedAnswerText = R.id.selected_answer_text;
    public static final int statusIcon = R.id.status_icon;
    public static final int titleText = R.id.title_text;
    public static final int titleView = R.id.title_view;
    public static final int webView = R.id.web_view;

    private ViewIds() {
    }
}
