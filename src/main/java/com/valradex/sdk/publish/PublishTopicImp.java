/*
 * Checks the publish arguments and reports a missing topic or message through the callback as a
 * PushException.
 */
package com.valradex.sdk.publish;

import androidx.annotation.NonNull;

import com.valradex.sdk.exception.PushException;
import com.valradex.sdk.listener.PushCallback;
import com.valradex.sdk.topic.Topics;

public class PublishTopicImp implements PublishTopic {
    @Override
    public void publishMessage(@NonNull Topics topic, @NonNull String msg, @NonNull PushCallback callback) {
        // @NonNull is not enforced at runtime, so nulls are checked here. When the callback is
        // also null, the method just returns.
        if (topic == null) {
            if (callback != null) {
                callback.onFailure(new PushException("TopicType  is must"), "TopicType  is must");
            }
            return;
        }
        // The topic is checked first, so when both are null only the topic failure is reported.
        if (msg == null) {
            if (callback != null) {
                callback.onFailure(new PushException("msg is must"), "msg is must");
            }
            return;
        }

    }
}
