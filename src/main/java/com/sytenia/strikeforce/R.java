package com.sytenia.strikeforce;

public final class R {
    public static final class attr {
    }
    public static final class bool {
        public static final int ga_autoActivityTracking=0x7f060000;
        public static final int ga_reportUncaughtExceptions=0x7f060001;
    }
    public static final class drawable {
        public static final int app_banner=0x7f020000;
        public static final int app_icon=0x7f020001;
        public static final int unityads_background_button_pause=0x7f020002;
        public static final int unityads_icon_play=0x7f020003;
        public static final int unityads_icon_speaker_base=0x7f020004;
        public static final int unityads_icon_speaker_triangle=0x7f020005;
        public static final int unityads_icon_speaker_waves=0x7f020006;
    }
    public static final class id {
        public static final int unityAdsAudioToggleView=0x7f09000a;
        public static final int unityAdsMuteButtonSpeakerWaves=0x7f090000;
        public static final int unityAdsMuteButtonSpeakerX=0x7f090001;
        public static final int unityAdsPauseButton=0x7f090002;
        public static final int unityAdsVideoBufferingText=0x7f090005;
        public static final int unityAdsVideoCountDown=0x7f090006;
        public static final int unityAdsVideoSkipText=0x7f090004;
        public static final int unityAdsVideoTimeLeftPrefix=0x7f090007;
        public static final int unityAdsVideoTimeLeftSuffix=0x7f090009;
        public static final int unityAdsVideoTimeLeftText=0x7f090008;
        public static final int unityAdsVideoView=0x7f090003;
    }
    public static final class integer {
        public static final int google_play_services_version=0x7f070000;
    }
    public static final class layout {
        public static final int unityads_button_audio_toggle=0x7f030000;
        public static final int unityads_button_pause=0x7f030001;
        public static final int unityads_view_video_paused=0x7f030002;
        public static final int unityads_view_video_play=0x7f030003;
    }
    public static final class string {
        public static final int achievement_first_play_service_auth=0x7f050010;
        public static final int achievement_hidden_achievement_example=0x7f05000e;
        public static final int achievement_incremental_achievement_example=0x7f05000f;
        public static final int achievement_score_submit=0x7f050011;
        public static final int achievement_simple_achievement_example=0x7f05000d;
        public static final int app_id=0x7f05000c;
        public static final int app_name=0x7f05000a;
        public static final int event_open_play_service_tab=0x7f050013;
        public static final int ga_trackingId=0x7f05000b;
        public static final int leaderboard_best_scores=0x7f050012;
        public static final int quest_play_service_intro=0x7f050014;
        public static final int quest_rt=0x7f050017;
        public static final int quest_rt2=0x7f050018;
        public static final int quest_rt3=0x7f050019;
        public static final int quest_t3=0x7f050016;
        public static final int quest_test3=0x7f050015;
        public static final int unityads_buffering_text=0x7f050000;
        public static final int unityads_default_video_length_text=0x7f050001;
        public static final int unityads_lib_name=0x7f050002;
        public static final int unityads_mute_character=0x7f050003;
        public static final int unityads_skip_video_prefix=0x7f050004;
        public static final int unityads_skip_video_suffix=0x7f050005;
        public static final int unityads_skip_video_text=0x7f050006;
        public static final int unityads_tap_to_continue=0x7f050007;
        public static final int unityads_video_end_prefix=0x7f050008;
        public static final int unityads_video_end_suffix=0x7f050009;
    }
    public static final class style {
        public static final int UnityThemeSelector=0x7f080000;
    }
    public static final class xml {
        public static final int file_paths=0x7f040000;
    }
}
