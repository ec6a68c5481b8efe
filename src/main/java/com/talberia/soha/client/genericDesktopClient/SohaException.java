/*
 * Defines the client's checked exception, which carries an ErrorCode and uses that code's JSON
 * text as its message. Constructors that take a code first store the caller's additionalData on
 * that ErrorCode, then build the message from its toString, and then keep the code for
 * getErrorCode. Through getErrorCode, ErrorCode.attachCause nests it as causedBy. A static block
 * builds the error catalogue once at class load and keeps seven of the codes in public static
 * final fields. These are shared instances, so whatever one construction writes into their
 * additionalData is seen by every later reader.
 */
package com.talberia.soha.client.genericDesktopClient;

public final class SohaException extends Exception {
  /**
   * Null when built with the no-argument constructor; otherwise it is the very ErrorCode passed
   * in, not a copy.
   */
  private ErrorCode errorCode;

  /**
   * Returns the stored instance itself. ErrorCode.attachCause puts this into causedBy, and a null
   * from here sets causedBy to null.
   */
  public final ErrorCode getErrorCode() {
    return this.errorCode;
  }

  /**
   * Seven codes are kept as fields: 1044, 1046, 1154, 1167, 2000, 2001 and 2002. Every other code
   * in the static block is built and not stored.
   */
  public static final ErrorCode certificateGenerationError;
  public static final ErrorCode x509ConverterError;
  public static final ErrorCode hostConnectionError;
  public static final ErrorCode hostBusinessError;
  public static final ErrorCode cancelTokenLoadError;
  public static final ErrorCode invalidTokenPinError;
  public static final ErrorCode invalidResponseError;

  /**
   * Private and reached only through the chained constructor, which passes the finished JSON text
   * as the message.
   */
  private SohaException(String msg) {
    super(msg);
    this.errorCode = null;
  }

  /**
   * No message and no code, so a cause built this way gives ErrorCode.attachCause nothing to nest.
   */
  public SohaException() {
    this.errorCode = null;
  }

  private SohaException(ErrorCode errCode, String additionalData, Exception except) {
    // Java requires this(...) first, so the message is computed from errCode before errorCode is
    // assigned on the next line.
    this(describe(errCode, additionalData));
    this.errorCode = errCode;
  }

  private static String describe(ErrorCode errCode, String additionalData) {
    // Writes onto the caller's ErrorCode, which for the static fields is shared, so a later
    // exception with null additionalData clears what an earlier one set.
    errCode.additionalData = additionalData;
    // attachCause(null) returns the code unchanged, so the message is just its JSON. For new
    // SohaException(invalidTokenPinError) on a code with no cause attached, it reads
    // {"code":2001,"name":"INVALID_TOKEN_PIN","description":"","additionalData":null,"causedBy":null}.
    return errCode.attachCause(null).toString();
  }

  /**
   * additionalData lands in the JSON unquoted: passing {"status":500} nests an object, while plain
   * text is inserted bare.
   */
  public SohaException(ErrorCode errCode, String additionalData) {
    this(errCode, additionalData, null);
  }

  /**
   * Same as passing null additionalData, so the shared code's additionalData is reset to null and
   * the message shows null there.
   */
  public SohaException(ErrorCode errCode) {
    this(errCode, null, null);
  }

  // Most codes are constructed without being stored in a field.
  static {
    // Runs once, when the class is first used. Java requires each of the seven final fields to be
    // assigned exactly once in this block, and each is.
    new ErrorCode(403, "FORBIDDEN", "Quit the app and start again");
    new ErrorCode(413, "PAYLOAD_TOO_LARGE", "Payload Too Large");
    new ErrorCode(429, "TOO_MANY_REQUESTS", "Too Many Requests. Wait for 5 minutes and try again");
    // Codes from 1001 rise by one up to 1169. Most descriptions are empty strings, which toString
    // prints as an empty quoted value.
    new ErrorCode(1001, "INVALID_CREDENTIALS", "Invalid username or password");
    new ErrorCode(1002, "INVALID_REFRESH_TOKEN", "Invalid or expired refresh token. Please login again using your credentials");
    new ErrorCode(1003, "INVALID_DOCUMENT_STATUS", "Document status is not in expected range. Please contact system administrator");
    new ErrorCode(1004, "AUTHORIZATION_FAILED", "Invalid user/service credentials");
    new ErrorCode(1005, "INVALID_OTP", "Invalid one-time password");
    new ErrorCode(1006, "JMS_CALLBACK_CREATION_EXCEPTION", "JMS queue creation failed. Contact your system administrator");
    new ErrorCode(1007, "JMS_CALLBACK_EXCEPTION", "Callback execution failed. Contact your system administrator");
    new ErrorCode(1008, "INVALID_PRIVATE_KEY_FILE", "Private key file is invalid or not found");
    new ErrorCode(1009, "INVALID_PUBLIC_KEY_FILE", "Public key file is invalid or not found");
    new ErrorCode(1010, "INVALID_PIN_KEY", "Wrong PIN");
    new ErrorCode(1011, "PAYMENT_API_TARGET_EXCEPTION", "");
    new ErrorCode(1012, "PAYMENT_PROCESSOR_EXCEPTION", "");
    new ErrorCode(1013, "NO_USER_CREDENTIALS", "");
    new ErrorCode(1014, "USER_CREDENTIALS_REMOVE_ERROR", "");
    new ErrorCode(1015, "INVALID_USER_DATA", "");
    new ErrorCode(1016, "ERROR_ON_USER_LOGOUT", "");
    new ErrorCode(1017, "ERROR_ON_GET_USER_SESSIONS", "");
    new ErrorCode(1018, "ERROR_ON_KILL_USER_SESSION", "");
    new ErrorCode(1019, "INVALID_SERVICE_DATA", "");
    new ErrorCode(1020, "MSEXCHANGE_OBJECT_CREATION_FAILED", "");
    new ErrorCode(1021, "SEND_EMAIL_FAILED", "");
    new ErrorCode(1022, "MSGWAY_EXCEPTION", "");
    new ErrorCode(1023, "JMS_QUEUE_CREATION_EXCEPTION", "");
    new ErrorCode(1024, "SABT_EXCEPTION", "");
    new ErrorCode(1025, "SABT_DATA_EXCEPTION", "");
    new ErrorCode(1026, "LIVENESS_SERVICE_EXCEPTION", "");
    new ErrorCode(1027, "BAD_LIGHT_OR_FAR", "");
    new ErrorCode(1028, "BAD_LIGHT_OR_LOW_VOICE", "");
    new ErrorCode(1029, "BAD_ACCENT_OR_FAST_SPEECH", "");
    new ErrorCode(1030, "NAHAB_EXCEPTION", "");
    new ErrorCode(1031, "NOT_IMPLEMENTED", "");
    new ErrorCode(1032, "POST_EXCEPTION", "");
    new ErrorCode(1033, "INVALID_ZIP_CODE", "");
    new ErrorCode(1034, "SHAHKAR_EXCEPTION", "");
    new ErrorCode(1035, "ERROR_CIF_CONNECTION", "");
    new ErrorCode(1036, "RA_EXCEPTION", "");
    new ErrorCode(1037, "ERROR_LOADING_PRIVATE_KEY", "");
    new ErrorCode(1038, "ERROR_LOADING_CERTIFICATE_CHAIN", "");
    new ErrorCode(1039, "SMS_EXCEPTION", "");
    new ErrorCode(1040, "MEDIA_PROXY_EXCEPTION", "");
    new ErrorCode(1041, "NO_VALID_CERTIFICATE_FOUND", "");
    new ErrorCode(1042, "OBJECT_NOT_FOUND", "");
    new ErrorCode(1043, "DSP_CONSTRUCTION_ERROR", "");
    // Since ErrorCode equality and hashCode use only the number, any ErrorCode with code 1044,
    // however it was built, equals this field and hashes alike in sets and maps.
    certificateGenerationError = new ErrorCode(1044, "CERTIFICATE_GENERATION_EXCEPTION", "");
    new ErrorCode(1045, "BcRSAContentSignerBuilder", "");
    // The name here is a class name as written, not a capitalised constant, and toString prints it
    // as given.
    x509ConverterError = new ErrorCode(1046, "JcaX509CertificateConverter", "");
    new ErrorCode(1047, "INVALID_DOCUMENT_TYPE", "");
    new ErrorCode(1048, "ATTACH_SIGNATURE_ERROR", "");
    new ErrorCode(1049, "PREPARE_SIGN_EXCEPTION", "");
    new ErrorCode(1050, "NO_SUITABLE_CERTIFICATE_FOUND", "");
    new ErrorCode(1051, "INVALID_CLIENT_ID", "");
    new ErrorCode(1052, "INVALID_CLIENT_TYPE", "");
    new ErrorCode(1053, "USER_PASSED_AWAY", "");
    new ErrorCode(1054, "ACCOUNT_SUSPENDED", "");
    new ErrorCode(1055, "RA_STATUS_EXCEPTION", "");
    new ErrorCode(1056, "INVALID_PUBLISHER", "");
    new ErrorCode(1057, "INVALID_DOCUMENT_DATA", "");
    new ErrorCode(1058, "INVALID_DOCUMENT_ORIGIN", "");
    new ErrorCode(1059, "OTP_SENDING_FAILURE", "");
    new ErrorCode(1060, "DATABASE_ERROR", "");
    new ErrorCode(1061, "EMPTY_SIGNATORY_LIST", "");
    new ErrorCode(1062, "INVALID_DOCUMENT_ID", "");
    new ErrorCode(1063, "SIGN_LOCK_EXPIRED", "");
    new ErrorCode(1064, "DOCUMENT_NOT_FOUND", "");
    new ErrorCode(1065, "YOU_ARE_NOT_THE_OWNER", "");
    new ErrorCode(1066, "INVALID_OPERATION_ON_SIGNED_DOCUMENT", "");
    new ErrorCode(1067, "INVALID_DOCUMENT", "");
    new ErrorCode(1068, "INVALID_USER", "");
    new ErrorCode(1069, "NOTIFICATION_NOT_OWNED_BY_SERVICE", "");
    new ErrorCode(1070, "INVALID_OTP_ID", "");
    new ErrorCode(1071, "INVALID_QR_CODE", "");
    new ErrorCode(1072, "INVALID_REQUEST_ID", "");
    new ErrorCode(1073, "NO_REQUESTS_FOUND", "");
    new ErrorCode(1074, "INVALID_USER_ID", "");
    new ErrorCode(1075, "INVALID_CALLBACK", "");
    new ErrorCode(1076, "INVALID_REQUEST_TYPE", "");
    new ErrorCode(1077, "INVALID_SERVICE", "Unknown service. Please obtain new access token");
    new ErrorCode(1078, "CLIENT_NOT_LOGGED_IN", "");
    new ErrorCode(1079, "ERROR_UPDATE_USER_EMAIL", "");
    new ErrorCode(1080, "INVALID_INPUT_VALUE", "");
    new ErrorCode(1081, "ACCOUNT_EXISTS", "Account already exists");
    new ErrorCode(1082, "ACCOUNT_NOT_EXISTS", "Account not found");
    new ErrorCode(1083, "WRONG_OR_EXPIRED_OTP", "");
    new ErrorCode(1084, "INVALID_SEQUENCE", "");
    new ErrorCode(1085, "INVALID_PASSWORD", "");
    new ErrorCode(1086, "SUBSCRIPTION_DATA_NOT_FOUND", "");
    new ErrorCode(1087, "INVALID_SUBSCRIPTION_DATA", "");
    new ErrorCode(1088, "USER_CREATION_ERROR", "");
    new ErrorCode(1089, "ERROR_RESETTING_PASSWORD", "");
    new ErrorCode(1090, "ERROR_CHANGING_PASSWORD", "");
    new ErrorCode(1091, "INVALID_CARD_SERIAL", "");
    new ErrorCode(1092, "INVALID_POST_CODE", "");
    new ErrorCode(1093, "INVALID_KYC_SEQUENCE", "");
    new ErrorCode(1094, "LIVENESS_DETECTION_FAILURE", "eKYC detection service failure!");
    new ErrorCode(1095, "ACCOUNT_NOT_FOUND", "");
    new ErrorCode(1096, "INVALID_RESET_SEQUENCE", "");
    new ErrorCode(1097, "INSUFFICIENT_BALANCE", "");
    new ErrorCode(1098, "PAYMENT_ERROR", "");
    new ErrorCode(1099, "GET_INVOICE_ERROR", "");
    new ErrorCode(1100, "INVALID_DOCUMENYT_STORE", "");
    new ErrorCode(1101, "INVALID_OIDC_TYPE", "");
    new ErrorCode(1102, "INVALID_PAYMENT_PROCESSOR", "");
    new ErrorCode(1103, "INVALID_MAIL_SERVER_TYPE", "");
    new ErrorCode(1104, "CHECK_CONFIG_FILE", "");
    new ErrorCode(1105, "CHECK_CONFIG_FILE_PREMISSION", "");
    new ErrorCode(1106, "NOT_ALLOWED", "");
    new ErrorCode(1107, "ASYNC_ATTRIBUTE_QUERY_EXCEPTION", "");
    new ErrorCode(1108, "UNKNOWN_METHOD", "");
    new ErrorCode(1109, "UNKNOWN_CALLBACK_TYPE", "");
    new ErrorCode(1110, "INVALID_PACKAGE", "");
    new ErrorCode(1111, "NO_IRRCA_PROVIDER_FOUND", "");
    new ErrorCode(1112, "SIGNATURE_CONTAINER_CREATION_EXCEPTION", "");
    new ErrorCode(1113, "NOTIFICATION_NOT_FOUND", "");
    new ErrorCode(1114, "PRIVATE_KEY_FILE_NOT_FOUND", "");
    new ErrorCode(1115, "WRITE_CERTIFICATE_EXCEPTION", "");
    new ErrorCode(1116, "INVALID_MESSAGE_SIGNATURE", "");
    new ErrorCode(1117, "SIGNATURE_CREATION_EXCEPTION", "");
    new ErrorCode(1118, "NAMAD_EXCEPTION", "");
    new ErrorCode(1119, "ERROR_LOADING_ISSUER_CERTIFICATE_CHAIN", "");
    new ErrorCode(1120, "MILITARY_SERVICE_EXCEPTION", "");
    new ErrorCode(1121, "RAHBAR_EXCEPTION", "");
    new ErrorCode(1122, "RAHBAR_SIGNATURE_EXCEPTION", "");
    new ErrorCode(1123, "IPGEOLOCATION_IO_EXCEPTION", "");
    new ErrorCode(1124, "ASYNC_CALLBACK_EXCEPTION", "");
    new ErrorCode(1125, "LOGIN_FAILED", "");
    new ErrorCode(1126, "ASYNC_NOTIFICATION_EXCEPTION", "");
    new ErrorCode(1127, "INVALID_INQUIRY", "");
    new ErrorCode(1128, "INVALID_INQUIRY_ID", "");
    new ErrorCode(1129, "ASYNC_FEDERATION_REQUEST_EXCEPTION", "");
    new ErrorCode(1130, "NO_DATA_TO_RESTORE", "");
    new ErrorCode(1131, "INVALID_INQUIRY_TYPE", "");
    new ErrorCode(1132, "ADD_DOCUMENT_FAILED", "");
    new ErrorCode(1133, "ADD_SIGNATORY_FAILED", "");
    new ErrorCode(1134, "PLEASE_GOTO_BRANCH", "");
    new ErrorCode(1135, "SESSION_NOT_FOUND", "");
    new ErrorCode(1136, "INVALID_SIGNATURE", "");
    new ErrorCode(1137, "GET_SIGN_LOCK_FIRST", "");
    new ErrorCode(1138, "DOCUMENT_HAS_BEEN_LOCKED_FOR_SIGN", "");
    new ErrorCode(1139, "ASYNC_FEDERATION_RESPONSE_EXCEPTION", "");
    new ErrorCode(1140, "DEVICE_NOT_REGISTERED", "");
    new ErrorCode(1141, "SIGNATURE_INJECTION_EXCEPTION", "");
    new ErrorCode(1142, "RAHBAR_EXCEPTION_REVOKE_OLD", "");
    new ErrorCode(1143, "CORPORATE_ALREADY_EXISTS", "");
    new ErrorCode(1144, "CORPORATE_NOT_FOUND", "");
    new ErrorCode(1145, "PKCS11_EXCEPTION", "");
    new ErrorCode(1146, "CERTIFICATE_ALREADY_EXISTS", "");
    new ErrorCode(1147, "INVALID_MEDIA_TYPE", "");
    new ErrorCode(1148, "USER_DOES_NOT_HAVE_VALID_CERTIFICATE", "");
    new ErrorCode(1149, "CERTIFICATE_NOT_ACTIVE", "");
    new ErrorCode(1150, "CERTIFICATE_EXPIRED", "");
    new ErrorCode(1151, "CERTIFICATE_NOT_FOUND", "");
    new ErrorCode(1152, "USER_ALREADY_HOLDS_CERTIFICATE", "");
    new ErrorCode(1153, "DOCUMENT_ALREADY_SIGNED", "Document already signed by user!");
    // hostConnectionError and hostBusinessError, at 1167 below, sit among codes that are built and
    // not kept, so they are the only codes in this stretch that other code can reach.
    hostConnectionError = new ErrorCode(1154, "HOST_CONNECTION_EXCEPTION", "");
    new ErrorCode(1155, "SHAHKAR_CONNECTION_EXCEPTION", "");
    new ErrorCode(1156, "DOCUMENT_EXPIRED", "");
    new ErrorCode(1157, "INVALID_OTP_REGISTRATION_DATA", "");
    new ErrorCode(1158, "NO_VALID_ADDRESS", "");
    new ErrorCode(1159, "SERVICE_IS_NOT_CERTIFICATE_HOLER", "");
    new ErrorCode(1160, "INVALID_CERTIFICATE_ISSUER", "");
    new ErrorCode(1161, "HR_CONNECTION_EXCEPTION", "");
    new ErrorCode(1162, "HR_EXCEPTION", "");
    new ErrorCode(1163, "NON_EMPLOYEE", "");
    new ErrorCode(1164, "TEMPLATE_NOT_FOUND", "");
    new ErrorCode(1165, "NO_TEMPLATE_DATA", "");
    new ErrorCode(1166, "GALAXY_EXCEPTION", "");
    hostBusinessError = new ErrorCode(1167, "HOST_BUSINESS_EXCEPTION", "");
    new ErrorCode(1168, "SHAHKAR_BUSINESS_EXCEPTION", "");
    new ErrorCode(1169, "USER_ALREADY_OWNED_CERTIFICATE", "");
    new ErrorCode(1070, "GENERIC_PUSH_SERVICE_ERROR", "");
    new ErrorCode(1071, "INVALID_LOGIN_REQUEST", "");
    // Codes 2000 to 2002 form the one block in which every code is kept in a field.
    cancelTokenLoadError          = new ErrorCode(2000, "CANCEL_TOKEN_LOAD", "");
    invalidTokenPinError          = new ErrorCode(2001, "INVALID_TOKEN_PIN", "");
    invalidResponseError          = new ErrorCode(2002, "INVALID_RESPONSE_ERROR", "");
    // 9999 is named BUSINESS_EXCEPTION here, while LoginController.showAlert falls back to its own
    // response with code 9999 and name Unexpected Error for text it cannot parse.
    new ErrorCode(9999, "BUSINESS_EXCEPTION", "");
  }
}
