/*
 * Runs an HTTP request off the UI thread and hands the response text to a listener. The
 * constructor takes the name/value pairs. doInBackground encodes them with
 * t2vConfig.getEncodeEUCKR() into a form body, sends it to the URL given as the first execute
 * argument, and reads the whole response. onPostExecute then passes the result to the
 * OnTaskExecutionFinished callback on the main thread. Any failure yields the text in mErrorMsg
 * instead. setOnTaskFinishedEvent has to be called before execute, because onPostExecute calls the
 * listener with no null check.
 */
package t2v.protocol;

import android.os.AsyncTask;
import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.ArrayList;

import t2v.var.SendParameter;
import t2v.var.t2vConfig;

public class ServerInterface extends AsyncTask<String, String, String> {
		private OnTaskExecutionFinished _task_finished_event;
		String mErrorMsg = "SVR_ERROR";
		ArrayList<SendParameter> mParams;
		
		public ServerInterface(ArrayList<SendParameter> params){
			mParams = params;
		}

		public interface OnTaskExecutionFinished{
			void OnTaskFinishedEvent(String result);
		}
		
		// 이벤트를 받아옴(이벤트를 구현하는 메소드를 정의하여 전달받는다.)
		public void setOnTaskFinishedEvent(OnTaskExecutionFinished _event){
			// A null listener is ignored, and any earlier listener stays in place.
			if(_event != null)
				_task_finished_event = _event;
		}
		
		@Override
		protected String doInBackground(String... params) {

			StringBuffer sbP = new StringBuffer();
			StringBuffer sbR = new StringBuffer();
			String line;
			OutputStreamWriter wr = null;
			BufferedReader rd = null;
			
			// 서버측 프로그램을 실행한다. - URLConnection 사용
			try{
				
				// 서버로 보낼 데이터 처리시작
				if(mParams != null){
					for(int i=0;i<mParams.size(); i++){
						// Pairs are joined as a=1&b=2, with each name and value URL-encoded.
						if(i > 0)
							sbP.append("&");
						
						sbP.append(URLEncoder.encode(mParams.get(i).paramName, t2vConfig.getEncodeEUCKR())).append("=").
							append(URLEncoder.encode(mParams.get(i).paramValue, t2vConfig.getEncodeEUCKR()));
					}
				}

				URL url = new URL(params[0]);
				URLConnection conn = url.openConnection();
				
				if(conn != null){
					
					conn.setConnectTimeout(3000);
					// setDoOutput lets the body be written; for HTTP this turns the request into a
					// POST.
					conn.setDoOutput(true);
					conn.setDoInput(true);
					
					wr = new OutputStreamWriter(conn.getOutputStream());
					wr.write(sbP.toString());
					wr.flush();
					
					rd = new BufferedReader(new InputStreamReader(conn.getInputStream(), t2vConfig.getEncodeEUCKR()));
					
					// readLine drops line breaks, so a multi-line response comes back as one
					// joined string.
					while((line = rd.readLine()) != null){
						sbR.append(line);
					}
					wr.close();
					rd.close();
					
					return sbR.toString();
					
				} else {
					return mErrorMsg;
				}					
				
			} catch(Exception ex){
				Log.d("msg", "URL Connection Error ==>"+ex.getMessage());
				FileDbAccess.closeStreams(wr, rd);
				return mErrorMsg;
			}
			
		}

		@Override
		public void onPostExecute(String result) {
			// 이벤트를 발생시킨다.
			_task_finished_event.OnTaskFinishedEvent(result);
		}
	}
