package com.talberia.soha.client.genericDesktopClient;

/**
 * An error code with a numeric code, a name, a text, optional extra data and an optional causing
 * code.
 */
public final class ErrorCode {
  private int code;
  private String name;
  private String description;
  String additionalData;
  private ErrorCode causedBy;

  /**
   * The additionalData argument is ignored; the field always starts as null.
   */
  private ErrorCode(int code, String name, String description, String additionalData) {
    this.code = code;
    this.name = name;
    this.description = description;
    this.additionalData = null;
    this.causedBy = null;
  }

  public ErrorCode(int code, String name, String description) {
    this(code, name, description, null);
  }

  /**
   * Mutates this shared instance and returns it for chaining; a SohaException cause links its
   * code, any other cause adds its message.
   */
  public final ErrorCode attachCause(Exception cause) {
    if (cause != null) {
      if (cause instanceof SohaException) {
        this.causedBy = ((SohaException)cause).getErrorCode();
      } else if (additionalData == null || additionalData.trim().length() == 0) {
        additionalData = cause.getMessage();
      } else {
        // Example: additionalData "x" and message "y" give "x[Origin: y]".
        additionalData = (additionalData + "[Origin: " + cause.getMessage() + "]");
      }
    }

    return this;
  }

  @Override
  public final String toString() {
    // Hand built JSON; additionalData is not quoted, so that a server's JSON error nests as an
    // object, and causedBy nests as an object too. Quotes inside values are not escaped.
    return "{"                                                 +
        "\"code\":"           + this.code                      + "," +
        "\"name\":\""         + this.name                      + "\"," +
        "\"description\":\""  + this.description               + "\"," +
        "\"additionalData\":" + this.additionalData            + "," +
        "\"causedBy\":" + (this.causedBy != null ? this.causedBy.toString() : null) +
        "}";
  }

  @Override
  public final int hashCode() {
    return Integer.hashCode(this.code);
  }

  @Override
  public final boolean equals(Object o) {
    // Equality and hashCode use only the numeric code; null or another type is not equal.
    if (o instanceof ErrorCode && ((ErrorCode)o).code == this.code) {
      return true;
    } else {
      return false;
    }
  }
}
