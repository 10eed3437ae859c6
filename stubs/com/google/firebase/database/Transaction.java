/* Stand-in for the Firebase Realtime Database client's Transaction. */
package com.google.firebase.database;

import com.google.android.gms.internal.zzdxl;

public class Transaction {

    public interface Handler {
        Result doTransaction(MutableData currentData);

        void onComplete(DatabaseError error, boolean committed, DataSnapshot currentData);
    }

    public static class Result {
        private final boolean success;
        private final zzdxl node;

        private Result(boolean success, zzdxl node) {
            this.success = success;
            this.node = node;
        }

        public boolean isSuccess() {
            return success;
        }

        public zzdxl getNode() {
            return node;
        }
    }

    public static Result success(MutableData resultData) {
        return new Result(true, resultData.getNode());
    }

    public static Result abort() {
        return new Result(false, null);
    }
}
