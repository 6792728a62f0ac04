package t2v.var;

public class t2vConfig {
	private static final String ENCODE_EUCKR = "EUC-KR";
	/**
	 * Fixed to the package's data folder rather than taken from a Context.
	 */
	private static final String DB_PATH = "/data/data/t2v.app.tools.quninstaller/databases/";

	// 서버 통신 인코딩
	public static String getEncodeEUCKR() {
		return ENCODE_EUCKR;
	}

	// DB 파일 경로 (끝에 구분자 포함)
	public static String getDBpath() {
		return DB_PATH;
	}
}
