package com.calnolio.matkaapp;

public final class R {
    private R() {
    }

    public static final class array {
        private array() {
        }

        /**
         * Google Font Certificates
         */
        public static int com_google_android_gms_fonts_certs = 2130903041;
        public static int com_google_android_gms_fonts_certs_dev = 2130903042;
        public static int com_google_android_gms_fonts_certs_prod = 2130903043;
        public static int preloaded_fonts = 2130903048;
    }

    public static final class dimen {
        private dimen() {
        }

        public static int button_corner_radius = 2131165268;
        public static int card_corner_radius = 2131165269;
        public static int input_field_corner_radius = 2131165343;
        public static int spacing_large = 2131165985;
        public static int spacing_medium = 2131165986;
        public static int spacing_small = 2131165987;
        public static int spacing_xlarge = 2131165988;
        public static int text_size_large = 2131165989;
        public static int text_size_medium = 2131165990;
        public static int text_size_small = 2131165991;
        public static int text_size_xlarge = 2131165992;
        public static int text_size_xxlarge = 2131165993;
    }

    public static final class drawable {
        private drawable() {
        }

        public static int bg_login = 2131230842;
        public static int bottom_nav_item_color_selector = 2131230843;
        public static int contact_button_bg = 2131230871;
        public static int game_rate_header_bg = 2131230879;
        public static int ic_account_balance_wallet_black_24dp = 2131230882;
        public static int ic_add_circle = 2131230883;
        public static int ic_chat_placeholder = 2131230891;
        public static int ic_double_pana = 2131230894;
        public static int ic_full_sangam = 2131230895;
        public static int ic_funds_placeholder = 2131230896;
        public static int ic_half_sangam = 2131230897;
        public static int ic_help = 2131230898;
        public static int ic_home_placeholder = 2131230899;
        public static int ic_info = 2131230900;
        public static int ic_jodi_digits = 2131230901;
        public static int ic_jr_logo_placeholder = 2131230902;
        public static int ic_launcher_background = 2131230904;
        public static int ic_launcher_foreground = 2131230905;
        public static int ic_logout = 2131230906;
        public static int ic_menu = 2131230910;
        public static int ic_my_bids_placeholder = 2131230915;
        public static int ic_notifications = 2131230916;
        public static int ic_passbook_placeholder = 2131230918;
        public static int ic_phone = 2131230921;
        public static int ic_play_arrow = 2131230922;
        public static int ic_running_person = 2131230923;
        public static int ic_rupee = 2131230924;
        public static int ic_sher = 2131230926;
        public static int ic_single_digit = 2131230927;
        public static int ic_single_pana = 2131230928;
        public static int ic_triple_pana = 2131230929;
        public static int ic_waller_history = 2131230930;
        public static int ic_wallet = 2131230931;
        public static int ic_whatsapp = 2131230932;
        public static int ic_withdraw = 2131230933;
        public static int img = 2131230934;
        public static int img_1 = 2131230935;
        public static int img_2 = 2131230936;
        public static int img_3 = 2131230937;
        public static int img_4 = 2131230938;
        public static int img_5 = 2131230939;
        public static int img_6 = 2131230940;
        public static int img_7 = 2131230941;
        public static int img_8 = 2131230942;
        public static int item_bid_background_selector = 2131230944;
        public static int list_bid_item_redio_btn = 2131230945;
        public static int login_bg = 2131230946;
        public static int login_bg1 = 2131230947;
        public static int login_btn = 2131230948;
        public static int play_button_bg = 2131231021;
        public static int radio_selector_background = 2131231022;
        public static int radio_selector_text_color = 2131231023;
        public static int recycler_view_border = 2131231024;
        public static int shiv = 2131231025;
        public static int singup_btn = 2131231026;
        public static int status_lost_bg = 2131231027;
        public static int status_pending_bg = 2131231028;
        public static int status_won_bg = 2131231029;
        public static int your_success_icon = 2131231033;
    }

    public static final class font {
        private font() {
        }

        public static int alegreya_sc_medium = 2131296256;
    }

    public static final class mipmap {
        private mipmap() {
        }

        public static int ic_launcher = 2131755008;
        public static int ic_launcher_foreground = 2131755009;
        public static int ic_launcher_round = 2131755010;
    }

    public static final class xml {
        private xml() {
        }

        public static int backup_rules = 2132148224;
        public static int data_extraction_rules = 2132148225;
    }

    public static final class layout {
        private layout() {
        }

        public static int activity_bid_history = 2131558428;
        public static int activity_bidding = 2131558429;
        public static int activity_diposi = 2131558430;
        public static int activity_forgot_password = 2131558431;
        public static int activity_game_play = 2131558432;
        public static int activity_game_rate = 2131558433;
        public static int activity_home = 2131558434;
        public static int activity_login = 2131558435;
        public static int activity_main = 2131558436;
        public static int activity_nav_share = 2131558437;
        public static int activity_nav_withdawal_history = 2131558438;
        public static int activity_payment_details = 2131558439;
        public static int activity_sign_up = 2131558440;
        public static int activity_wallet_history = 2131558441;
        public static int activity_withdrewal = 2131558442;
        public static int dialog_bid_success = 2131558461;
        public static int item_banner_image = 2131558465;
        public static int item_game_rate = 2131558466;
        public static int item_withdrawal_history = 2131558467;
        public static int list_item_added_bid = 2131558468;
        public static int list_item_bid_history = 2131558469;
        public static int list_item_game = 2131558470;
        public static int list_item_wallet_transaction = 2131558471;
        public static int nav_header_main = 2131558523;
    }

    public static final class menu {
        private menu() {
        }

        public static int drawer_menu = 2131689472;
    }

    public static final class string {
        private string() {
        }

        public static int app_name = 2131951646;
        public static int gcm_defaultSenderId = 2131951701;
        public static int google_api_key = 2131951705;
        public static int google_app_id = 2131951706;
        public static int google_crash_reporting_api_key = 2131951707;
        public static int google_storage_bucket = 2131951708;
        public static int navigation_drawer_close = 2131951812;
        public static int navigation_drawer_open = 2131951813;
        public static int project_id = 2131951819;
    }

    public static final class color {
        private color() {
        }

        public static int black = 2131099682;
        public static int border_light_grey = 2131099683;
        public static int button_outline_text_color = 2131099696;
        public static int colorOnPrimary = 2131099703;
        public static int colorOnSecondary = 2131099704;
        public static int colorPrimary = 2131099705;
        public static int colorPrimaryDarkBlue = 2131099706;
        public static int colorPrimaryVariant = 2131099707;
        public static int colorSecondary = 2131099708;
        public static int colorSecondaryVariant = 2131099709;
        public static int dark_gray = 2131099721;
        public static int deposit_button_blue = 2131099722;
        public static int divider_color = 2131099765;
        public static int green_accent = 2131099770;
        public static int grye = 2131099771;
        public static int item_pressed_background = 2131099774;
        public static int light_gray = 2131099775;
        public static int light_gray_background = 2131099776;
        public static int main_color = 2131100212;
        public static int medium_gray = 2131100377;
        public static int radio_button_tint_selector = 2131100443;
        public static int red_accent = 2131100444;
        public static int screen_background = 2131100447;
        public static int status_completed = 2131100452;
        public static int status_failed = 2131100453;
        public static int status_pending = 2131100454;
        public static int table_header_background = 2131100461;
        public static int text_color_primary = 2131100462;
        public static int text_color_secondary = 2131100463;
        public static int text_color_secondary2 = 2131100464;
        public static int text_color_tertiary = 2131100465;
        public static int text_grey = 2131100466;
        public static int white = 2131100469;
        public static int your_app_primary_color = 2131100470;
    }

    public static final class id {
        private id() {
        }

        public static int activity_main = 2131361863;
        public static int appBarLayout = 2131361877;
        public static int appBarLayoutBidHist = 2131361878;
        public static int appBarLayoutGameRates = 2131361879;
        public static int appBarLayoutWalletHist = 2131361880;
        public static int balance_text = 2131361889;
        public static int bannerImageView = 2131361890;
        public static int bannerViewPager = 2131361891;
        public static int bid_times_layout = 2131361898;
        public static int bottom_summary_layout = 2131361901;
        public static int btnAddBid = 2131361911;
        public static int btnAmount1000 = 2131361912;
        public static int btnAmount10000 = 2131361913;
        public static int btnAmount500 = 2131361914;
        public static int btnAmount5000 = 2131361915;
        public static int btnDeleteBidItem = 2131361916;
        public static int btnPayNow = 2131361917;
        public static int btnPlayAgainPopup = 2131361918;
        public static int btnSavePaymentDetails = 2131361919;
        public static int btnSendRequest = 2131361920;
        public static int btnShowHistory = 2131361921;
        public static int btnSubmitAllBids = 2131361922;
        public static int card_double_pana = 2131361927;
        public static int card_full_sangam = 2131361928;
        public static int card_half_sangam = 2131361929;
        public static int card_jodi_digits = 2131361930;
        public static int card_single_digit = 2131361931;
        public static int card_single_pana = 2131361932;
        public static int card_triple_pana = 2131361933;
        public static int close_bids_time = 2131361951;
        public static int date_selector_card = 2131361972;
        public static int digit = 2131361985;
        public static int diposit_btn = 2131361987;
        public static int drawer_layout = 2131362002;
        public static int etAmount = 2131362018;
        public static int etBidDigits = 2131362019;
        public static int etBidPoints = 2131362020;
        public static int etGPayNumber = 2131362021;
        public static int etPaytmNumber = 2131362022;
        public static int etPhonePeNumber = 2131362023;
        public static int etSangamCloseValue = 2131362024;
        public static int etSangamOpenValue = 2131362025;
        public static int etUpiId = 2131362026;
        public static int etWithdrawAmount = 2131362027;
        public static int fixed_content_layout = 2131362046;
        public static int forgot_password = 2131362050;
        public static int game = 2131362054;
        public static int game_details_layout = 2131362055;
        public static int game_rate = 2131362056;
        public static int game_result = 2131362057;
        public static int game_title = 2131362058;
        public static int games_recycler_view = 2131362059;
        public static int group1 = 2131362066;
        public static int group2 = 2131362067;
        public static int header_added_bids = 2131362071;
        public static int icon_plus = 2131362083;
        public static int imageViewUser = 2131362088;
        public static int info_icon = 2131362093;
        public static int ivSuccessIcon = 2131362099;
        public static int ivTransactionTypeIcon = 2131362100;
        public static int layoutSangamInputs = 2131362105;
        public static int layout_amount = 2131362106;
        public static int layout_details = 2131362107;
        public static int login_btn = 2131362117;
        public static int login_btn1 = 2131362118;
        public static int main = 2131362120;
        public static int main_scroll_view = 2131362121;
        public static int market_status = 2131362122;
        public static int menu_icon = 2131362148;
        public static int mobile = 2131362152;
        public static int mobileNumber = 2131362153;
        public static int name = 2131362185;
        public static int nav_bids = 2131362186;
        public static int nav_game_history = 2131362187;
        public static int nav_home = 2131362188;
        public static int nav_logout = 2131362189;
        public static int nav_share = 2131362190;
        public static int nav_wallet = 2131362191;
        public static int nev_view = 2131362199;
        public static int newPassword = 2131362203;
        public static int notification_icon = 2131362210;
        public static int number_btn = 2131362213;
        public static int open_bids_time = 2131362217;
        public static int password = 2131362241;
        public static int payNowButtonContainer = 2131362245;
        public static int payment_ditels = 2131362246;
        public static int pending = 2131362248;
        public static int play_button_layout = 2131362251;
        public static int play_now_button = 2131362252;
        public static int play_vidio = 2131362253;
        public static int point = 2131362254;
        public static int progressBar = 2131362259;
        public static int progressBarGameRates = 2131362260;
        public static int quick_amount_row2 = 2131362263;
        public static int rbCloseSession = 2131362266;
        public static int rbGPay = 2131362267;
        public static int rbOpenSession = 2131362268;
        public static int rbOther = 2131362269;
        public static int rbPhonePe = 2131362270;
        public static int recyclerViewHistory = 2131362272;
        public static int resetPasswordBtn = 2131362274;
        public static int rgGameSession = 2131362276;
        public static int rgPaymentMethods = 2131362277;
        public static int running_icon_end = 2131362284;
        public static int running_icon_start = 2131362285;
        public static int rvAddedBids = 2131362286;
        public static int rvBidHistory = 2131362287;
        public static int rvGameRates = 2131362288;
        public static int rvWalletHistory = 2131362289;
        public static int sendRequestButtonContainer = 2131362313;
        public static int signup_btn = 2131362320;
        public static int signup_btn1 = 2131362321;
        public static int swipeRefreshWalletHistory = 2131362354;
        public static int swipe_refresh_layout = 2131362355;
        public static int textViewUserName = 2131362377;
        public static int textViewUsernumber = 2131362378;
        public static int tilAmount = 2131362388;
        public static int tilBidDigits = 2131362389;
        public static int tilBidPoints = 2131362390;
        public static int tilGPayNumber = 2131362391;
        public static int tilPaytmNumber = 2131362392;
        public static int tilPhonePeNumber = 2131362393;
        public static int tilSangamCloseValue = 2131362394;
        public static int tilSangamOpenValue = 2131362395;
        public static int tilUpiId = 2131362396;
        public static int tilWithdrawAmount = 2131362397;
        public static int toolbar = 2131362403;
        public static int toolbarBidHistory = 2131362404;
        public static int toolbarGamePlay = 2131362405;
        public static int toolbarGameRates = 2131362406;
        public static int toolbarPaymentDetails = 2131362407;
        public static int toolbarWalletHistory = 2131362408;
        public static int tvAccountNumber = 2131362423;
        public static int tvAvailableBalance = 2131362424;
        public static int tvFromDate = 2131362425;
        public static int tvHeaderGameRate = 2131362426;
        public static int tvHistBidAmount = 2131362427;
        public static int tvHistDateTime = 2131362428;
        public static int tvHistGameName = 2131362429;
        public static int tvHistGameType = 2131362430;
        public static int tvHistSelectedNumber = 2131362431;
        public static int tvHistStatus = 2131362432;
        public static int tvHistWinningAmount = 2131362433;
        public static int tvHistWinningAmountLabel = 2131362434;
        public static int tvLabelGameSession = 2131362435;
        public static int tvNoHistoryFound = 2131362436;
        public static int tvNoRatesFound = 2131362437;
        public static int tvNoTransactionsFound = 2131362438;
        public static int tvRateDisplay = 2131362439;
        public static int tvSuccessMessage = 2131362440;
        public static int tvToDate = 2131362441;
        public static int tvToolbarWalletBalance = 2131362442;
        public static int tvTotalBidsCount = 2131362443;
        public static int tvTotalPoints = 2131362444;
        public static int tvTransactionAmount = 2131362445;
        public static int tvTransactionClosingBalance = 2131362446;
        public static int tvTransactionDateTime = 2131362447;
        public static int tvTransactionDescription = 2131362448;
        public static int tvTransactionRefId = 2131362449;
        public static int tvUserIdentifier = 2131362450;
        public static int tvWithdrawalTimings = 2131362451;
        public static int tv_amount = 2131362452;
        public static int tv_date_time = 2131362453;
        public static int tv_method = 2131362454;
        public static int tv_no_history = 2131362455;
        public static int tv_ref = 2131362456;
        public static int tv_request_title = 2131362457;
        public static int wallet_balance_text = 2131362474;
        public static int wallet_icon = 2131362475;
        public static int whatsapp_btn = 2131362477;
        public static int withdral_btn = 2131362481;
    }

    public static final class style {
        private style() {
        }

        public static int AppTheme = 2132017163;
    }
}
