/*
 * Declares two fixed string constants for the database connection package.
 */
package com.google.firebase.database.connection;

class Constants {
  public static final String DOT_INFO_SERVERTIME_OFFSET = "serverTimeOffset";
  public static final String WIRE_PROTOCOL_VERSION = "5";
}
