// Stand-in for Play Services' SmsRetrieverClient (play-services-auth-api-phone, not served on
// Maven Central): the retriever cannot be started here, so its task always fails.
package com.google.android.gms.auth.api.phone;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class SmsRetrieverClient {

    public Task<Void> startSmsRetriever() {
        return Tasks.forException(new UnsupportedOperationException("SMS Retriever is not available"));
    }
}
