/* Stand-in for the Firebase Realtime Database client's DatabaseError: here no operation fails. */
package com.google.firebase.database;

public class DatabaseError {
}
