/*
 * Groups file, download and SQLite helpers. Instance methods manage the single database handle in
 * mDatabase, read and write files in private storage or in explicit folders, and fetch remote
 * files or images. Static methods copy and move files, save a Bitmap as JPEG, delete paths and
 * close streams. downloadFile, moveFile and copyFile share closeStreams for cleanup, and
 * downloadFile relies on isInsideFolder to keep the target under the given folder. Callers use
 * mDatabase only after openDatabase returns true and release it with closeDatabase.
 */
package t2v.protocol;

import android.app.Activity;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.nio.channels.FileChannel;

import org.apache.http.util.ByteArrayBuffer;

import t2v.var.t2vConfig;

public class FileDbAccess {
	/**
	 * Shared handle: openDatabase reuses it while it is open and reopens it once it is null or
	 * closed.
	 */
	public SQLiteDatabase mDatabase;
	
    // sqlite DB Open
    public boolean openDatabase(String dbName){
    	boolean result = false;
    	
    	try{
    		// Repeated calls while the handle is open return true without reopening. dbName is
    		// appended to t2vConfig.getDBpath() with no separator added.
    		if(mDatabase == null || !mDatabase.isOpen()){
    			mDatabase = SQLiteDatabase.openDatabase(t2vConfig.getDBpath() + dbName, null, SQLiteDatabase.OPEN_READWRITE|SQLiteDatabase.CREATE_IF_NECESSARY);
    		}
    		
    		result = true;
    	} catch(Exception ex){
    		Log.d("msg", "Database Error:" + ex.getMessage());
    		result = false;
    	}
    	
    	return result;
    }
    
    // closeDatabase
    public void closeDatabase(){
    	// Does nothing if the handle was never opened or is already closed.
    	if(mDatabase != null && mDatabase.isOpen()){
    		mDatabase.close();
    	}
    }
    
    // 파일을 다운로드 한다.
    public boolean downloadFile(String fromUrl, String toPath, String fileName){
    	FileOutputStream fo;
    	InputStream is = null;
    	try{
		        // The joined target must resolve under toPath; a name such as ../x.db fails the
		        // check, and the thrown IOException becomes a false return in the catch.
		        if(!isInsideFolder(toPath, toPath + fileName)){
		        	throw new IOException("Invalid file name: " + fileName);
		        }
		        // fileName is appended to both fromUrl and toPath, so a base URL ending in
		        // /images/ plus a.png fetches /images/a.png and saves toPath + a.png.
		        String fullUrl = fromUrl + fileName;
		        URL url = new URL(fullUrl);
	        
		        URLConnection conn = url.openConnection();
		        conn.connect();

		        is = conn.getInputStream();
				BufferedInputStream bis = new BufferedInputStream(is);
				
				// 50 is only the starting capacity; the buffer grows as bytes are appended, so the
				// whole body is held in memory before anything is written.
				ByteArrayBuffer baf = new ByteArrayBuffer(50);

				int current = 0;
				// Reads one byte at a time from the buffered stream until it returns -1 at end of
				// stream.
				while((current = bis.read()) != -1){
					baf.append((byte)current);
				}
				
				// 다운로드 받은 파일저장
				setMakeFile(toPath, fileName, baf);
				
				// Output stream
				File folder = new File(toPath);
				// mkdirs creates missing folders; createNewFile does nothing for an existing file,
				// and the FileOutputStream then truncates it before writing.
				folder.mkdirs();
				
				File outfile = new File(toPath+fileName);
				outfile.createNewFile();
				
				fo = new FileOutputStream(outfile);
				fo.write(baf.toByteArray());
				fo.close();
				return true;
				
		} catch(Exception ex){
			// A bad URL, a network failure or a file error is logged here and reported as false.
			Log.d("msg", "File Down Load Error :"+ex.getMessage());
			return false;
		} finally {
			// Runs on success and failure alike; is is still null if the connection failed before
			// the stream was opened, and closeStreams skips it.
			closeStreams(is);
		}
    }
    
	
    // 경로가 폴더 안에 있는지 확인
    private static boolean isInsideFolder(String folder, String path) throws IOException {
    	// Same canonical-prefix test as T2vAdView.isInAdImageFolder, so /a/img does not accept
    	// /a/img2/x; here an IOException propagates to the caller.
    	String base = new File(folder).getCanonicalPath();
    	if(!base.endsWith(File.separator)){
    		base = base + File.separator;
    	}
    	return new File(path).getCanonicalPath().startsWith(base);
    }
    
	// 파일을 읽어온다.
    public String getFileRead(Activity act, String fileName) throws IOException{    	
    	//디바이스의 내장메모리 접근
    	FileInputStream input = act.openFileInput(fileName);
    	//크기는 메모리에 따라...
    	int size = input.available(); 
    	// The array is sized from available() and filled by a single read; the bytes are then
    	// decoded with the platform default charset.
    	byte[] in = new byte[size]; 
    	input.read(in);
    	input.close();
    	
    	// 읽어들인 바이트를 문자열로 변환
    	String str = new String(in);
    	
    	return str;
    }
    
    // 파일을 생성하는 메소드 -단일 문자열을 파일생성
    public void setMakeFile(Activity act, String fileName, String fileData) throws IOException{
		// MODE_PRIVATE replaces any existing file of that name in the app's private file area.
		FileOutputStream fos = act.openFileOutput(fileName, Context.MODE_PRIVATE);		
		fos.write(fileData.getBytes());
		fos.close();
    	
    }
    
    // 파일을 생성하는 메소드(Overloading) - 단일문자열을 파일생성
    public void setMakeFile(String savePath, String fileName, String content) throws IOException {
    	
    	// savePath + fileName is a plain string join: "/x/y" + "a.txt" gives /x/ya.txt, so
    	// savePath needs its own trailing separator.
    	File folder = new File(savePath);
		folder.mkdirs();
		
		File outfile = new File(savePath+fileName);
		outfile.createNewFile();
		
		FileOutputStream fo = new FileOutputStream(outfile);
		fo.write(content.getBytes());
		fo.close();
		
    }
     
    // 파일을 생성하는 메소드 -2
    public void setMakeFile(String savePath, String fileName, ByteArrayBuffer baf) throws IOException {
		File folder = new File(savePath);
		folder.mkdirs();
		
		File outfile = new File(savePath+fileName);
		outfile.createNewFile();
		
		// FileOutputStream truncates an existing file, so the buffer's bytes replace its contents.
		FileOutputStream fo = new FileOutputStream(outfile);
		fo.write(baf.toByteArray());
		fo.close();
    }
    
    // 파일을 삭제한다.
    public void dbFileDelete(String delPath, String fileName) throws IOException {
    	// A missing file is skipped, and the result of delete is not checked.
    	File file = new File(delPath+fileName);
    	if(file.exists()){
    		file.delete();
    	}
    }
    

    // 이미지 파일을 다운로드하여 Bitmap으로 반환하는 메소드
    public Bitmap downloadImageFile(String fileUrl){
    	
    	Bitmap bitmap = null;
    	try{
			// Any failure returns null; decodeStream also returns null for data it cannot decode
			// as an image.
			URL myFileUrl =new URL(fileUrl);
			HttpURLConnection conn= (HttpURLConnection)myFileUrl.openConnection();
			conn.setDoInput(true);
			conn.connect();
			InputStream is = conn.getInputStream();
			bitmap = BitmapFactory.decodeStream(is);
			is.close();
			conn.disconnect();
    	} catch(Exception ex){
    		bitmap = null;
    	}
    	
    	return bitmap;
    }		
	
	  /**
     * 해당 파일을 이동 시킨다. 기존 디렉토리에 파일이 삭제 됨..
     * 
     * @param source - 이동시킬 디렉토리와 파일 명
     * @param dest - 이동할 디렉토리와 파일 명
     */
    
	public static final boolean moveFile(String source, String dest) {    
	    FileInputStream inputStream = null;    
	    FileOutputStream outputStream = null;    
	   try {    
		       inputStream = new FileInputStream(source);    
		       outputStream = new FileOutputStream(dest);    
	    } catch (FileNotFoundException e) {    
		       // 화일이없으면..    
	    	Log.d("msg", "File Move Error :"+ e.getMessage());
	    	// When either open fails, the stream that did open is closed and the null check below
	    	// returns false.
	    	closeStreams(inputStream);
	    }    
	   if(inputStream == null || outputStream == null) return false;
		    
	    // transferTo copies size bytes starting at offset 0 of the source channel into the
	    // destination channel.
	    FileChannel fcin = inputStream.getChannel();        
	    FileChannel fcout = outputStream.getChannel();        
		    
		    // 화일크기        
	   if(fcin == null) return false;
	   boolean result;
	   long size;    
	   try {    
		   size = fcin.size();  
		   // An empty source counts as failure: false is returned, the source is kept, and the
		   // finally still closes both streams.
		   if(size == 0) return false;
		   fcin.transferTo(0, size, fcout);        
		   fcout.close();        
		   fcin.close();        
		   outputStream.close();    
		   inputStream.close();        
		   result = true;
	   } catch (IOException e) {    
		       // 복사중에 오류 발생시    
		    Log.d("msg", "File Move Error :"+ e.getMessage());
		    result = false;
	    } finally {
		    // Closing again after the explicit closes has no effect; this step matters when the
		    // try threw part way through.
		    closeStreams(inputStream, outputStream);
	    }        
		    
	   //기존 디렉토리의 파일은 삭제한다.    
	   File f = new File(source);    
	   // Only a completed copy deletes the source; after a failed one it is kept and false returned.
	   if (result) {        
	       f.delete();   
	   }
	   return result;
    }    
		
		
    /**    
     * 해당 파일을 복사한다. 
     *     
     * @param source - 이동시킬 디렉토리와 파일 명    
     * @param dest - 이동할 디렉토리와 파일 명    
     *     
     */        
    public static final boolean copyFile(String source, String dest) {    
		FileInputStream inputStream = null;    
		FileOutputStream outputStream = null;        
	            
		try {    
		           inputStream = new FileInputStream(source);    
		           outputStream = new FileOutputStream(dest);    
		} catch (FileNotFoundException e) {    
			// 화일이없으면..    
			Log.d("msg", "File Move Error :"+ e.getMessage());
			closeStreams(inputStream);
		}        
		// Same open and empty-file rules as moveFile, but the source is never deleted.
		if(inputStream == null || outputStream == null) return false;
		    
		FileChannel fcin = inputStream.getChannel();        
		FileChannel fcout = outputStream.getChannel();        
		    
		    // 화일 크기        
		    
		if(fcin == null) return false;    
		long size;    
		try {    
			size = fcin.size();        
			if(size == 0) return false;    
		               
			fcin.transferTo(0, size, fcout);        
		               
		    fcout.close();        
		    fcin.close();        
		    outputStream.close();    
		    inputStream.close();        
		} catch (IOException e) {    
		    // 복사중에 오류 발생시    
		    Log.d("msg", "File Move Error :"+ e.getMessage());
		    return false;
		} finally {
		    closeStreams(inputStream, outputStream);
		}        
			    
		// Reached only when the transfer and every close finished without an IOException.
		return true;    
 
    }
    
    /**
     * Bitmap을 특정 경로에 파일로 만든다.
     * 
     * @return success <tt>true</tt>, fail <tt>false</tt>
     * @param bitmap 파일로 만들 Bitmap
     * @param strFilePath 파일이 생성될 경로
     */
    public static final boolean SaveBitmapToFile(Bitmap bitmap, String strFilePath)
    {
       File fileCacheItem = new File(strFilePath);
       OutputStream out = null;
       boolean rtnValue = false;
       try	{
           // createNewFile keeps an existing file, which the stream then overwrites; JPEG at
           // quality 100 drops any alpha channel.
           fileCacheItem.createNewFile();
           out = new FileOutputStream(fileCacheItem);
           bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
           rtnValue = true;
       }
       catch (Exception e) {
           Log.d("msg", "Save Bitmap Error ==> "+e.getMessage());
           rtnValue = false;
       }finally	{
           try	{
               if(out != null) {
                   out.close();
               }
           }
           catch (IOException e) {
               Log.d("msg", "Save Bitmap Error ==> "+e.getMessage());
               // A failed close turns an otherwise successful save into false.
               rtnValue = false;
           }
       }
       return rtnValue;
    }	
    

    // Closes each stream that was opened; null ones are skipped.
    public static void closeStreams(Closeable... streams) {
    	// Callers may pass any mix of open and null streams; a close that fails is logged, and the
    	// remaining streams are still closed.
    	for (Closeable stream : streams) {
    		try {
    			if (stream != null) stream.close();
    		} catch (IOException e) {
    			Log.d("msg", "Stream Close Error :"+ e.getMessage());
    		}
    	}
    }

    // 파일을 삭제한다.2
    public static final void fileDelete(String delPath){
		try{
			File file = new File(delPath);
			// Any exception here, such as a SecurityException, is only logged.
			if(file.exists()){
				file.delete();
			}
		} catch(Exception ex){
			Log.d("msg", "File Delete Error ==> "+ex.getMessage());
		}
    }
}
