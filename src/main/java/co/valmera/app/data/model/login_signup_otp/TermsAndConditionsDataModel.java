package co.valmera.app.data.model.login_signup_otp;

/** Server response model: the terms and conditions a tutor is asked to accept. */
public class TermsAndConditionsDataModel {

    private Data data;

    public Data getTermsAndConditionsData() {
        return data;
    }

    /** The data part: the terms' details. */
    public static class Data {

        private TermsAndConditionsMeta meta;

        public TermsAndConditionsMeta getTermsAndConditionsMeta() {
            return meta;
        }
    }
}
