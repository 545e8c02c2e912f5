/* Stand-in for the Flutter embedding's MethodChannel. */
package io.flutter.plugin.common;

import io.flutter.view.FlutterView;

public final class MethodChannel {

    private final FlutterView messenger;
    private final String name;

    public MethodChannel(FlutterView messenger, String name) {
        this.messenger = messenger;
        this.name = name;
    }

    public void setMethodCallHandler(MethodCallHandler handler) {
        // The handler goes straight into the view's map and calls are passed as objects, whereas
        // the real channel encodes each call to bytes through a codec.
        messenger.setMessageHandler(name, handler);
    }

    public interface MethodCallHandler {
        void onMethodCall(MethodCall call, Result result);
    }

    public interface Result {
        void success(Object result);

        void error(String errorCode, String errorMessage, Object errorDetails);

        void notImplemented();
    }
}
