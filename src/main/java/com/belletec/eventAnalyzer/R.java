package com.belletec.eventAnalyzer;

public final class R {
    public static final class integer {
        public static final int google_play_services_version = 2131296264;

        private integer(){
        }
    }

    public static final class string {
        public static final int common_google_play_services_unknown_issue = 2131623993;

        private string(){
        }
    }

    private R(){
    }
}
