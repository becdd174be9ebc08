/*
 * UI states: Idle, Loading and Success carry no data and expose shared instances, while Error
 * carries a message and is compared by that message.
 */
package app.state;

import java.util.Objects;

public abstract class UiState {

    public UiState() {}

    /**
     * Without an equals override, comparison is by identity, so only the same object, such as
     * INSTANCE, equals itself.
     */
    public static final class Idle extends UiState {
        public static final Idle INSTANCE = new Idle();
        public Idle() {}
    }

    public static final class Loading extends UiState {
        public static final Loading INSTANCE = new Loading();
        public Loading() {}
    }

    public static final class Success extends UiState {
        public static final Success INSTANCE = new Success();
        public Success() {}
    }

    public static final class Error extends UiState {
        public String errorMessage;

        public Error(String errorMessage) {
            super();
            this.errorMessage = errorMessage;
        }

        /**
         * Two errors are equal when their messages are equal, including when both messages are
         * null.
         */
        @Override
        public boolean equals(Object other) {
            if (this == other) return true;
            if (!(other instanceof Error)) return false;
            Error error = (Error) other;
            return Objects.equals(errorMessage, error.errorMessage);
        }

        @Override
        public int hashCode() {
            return errorMessage.hashCode();
        }

        @Override
        public String toString() {
            return "Error(errorMessage=" + errorMessage + ")";
        }
    }
}
