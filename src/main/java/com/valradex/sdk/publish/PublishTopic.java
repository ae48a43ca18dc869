/*
 * Contract for publishing a message to a topic, with the result delivered through a PushCallback.
 */
package com.valradex.sdk.publish;

import androidx.annotation.NonNull;

import com.valradex.sdk.listener.PushCallback;
import com.valradex.sdk.topic.Topics;

public interface PublishTopic {
    void publishMessage(@NonNull Topics topic, @NonNull String msg, @NonNull PushCallback callback);
}
