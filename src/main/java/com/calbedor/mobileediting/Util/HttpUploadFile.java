/*
 * Sends one file and a set of text fields to a server as a multipart/form-data POST. Callers set
 * the target with setUploadUrl and the fields with setParameter before calling upload. Fields stay
 * in place across uploads until clearParameters is called. upload writes three pieces in order:
 * the file part header, the raw file bytes, then the text-field parts with the closing delimiter.
 * Content-Length is worked out from those same three pieces before anything is sent, and any
 * status outside 2xx is raised as an exception. Two static helpers return a connection's normal or
 * error stream, wrapped in a gzip decoder when the reply says it is gzip-encoded.
 */
package com.calbedor.mobileediting.Util;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.HashMap;
import java.util.Set;
import java.util.zip.GZIPInputStream;

public class HttpUploadFile {

	/**
	 * Null or empty makes upload throw before any connection is opened.
	 */
	private String m_UploadUrl = "";									//上传地址
	
	/**
	 * Sent bare in the Content-type header; inside the body each delimiter line is this value with
	 * "--" in front.
	 */
	private String m_BoundaryHead = "-----------------------------7d92801d880936";
	/**
	 * A part starts with this line; the closing delimiter is this followed by "--".
	 */
	private String m_BoundaryBody = "--" + m_BoundaryHead;
	
	private String m_Accept = "image/gif, image/x-xbitmap, image/jpeg, image/pjpeg, application/x-shockwave-flash, application/x-silverlight, application/vnd.ms-excel, application/vnd.ms-powerpoint, application/msword, */*";
	private String m_UserAgent = "Mozilla/4.0 (compatible; MSIE 6.0; Windows NT 5.1; SV1; Maxthon; InfoPath.1; .NET CLR 2.0.50727)";
		
	/**
	 * Raw map of String keys to String values; HashMap iteration order is not fixed, so the order
	 * of field parts in the body may vary.
	 */
	private HashMap MHM_UploadParam = new HashMap();					//上传参数
	
	/**
	 * Null or empty keys are dropped silently; a repeated key replaces its earlier value; a null
	 * value is written as the text "null" by string concatenation in makeUploadParams.
	 */
	public void setParameter(String _Key, String _Value){
		if(_Key == null || _Key.equals("")) {
			return;
		}
		MHM_UploadParam.put(_Key, _Value);
	}
	
	public void clearParameters() {
		MHM_UploadParam.clear();
	}
	
	public void setUploadUrl(String _UploadUrl) {
		m_UploadUrl = _UploadUrl;		
	}

	/**
	 * Builds the body tail that follows the file bytes; for one field a=1 it yields "\r\n" +
	 * delimiter + "\r\nContent-Disposition: form-data; name=\"a\"\r\n\r\n1\r\n" + delimiter +
	 * "--\r\n".
	 */
	private String makeUploadParams() {		
		String TemStr;
		StringBuffer TemSB = new StringBuffer();
		// This CRLF ends the file data, so it is needed even when there are no fields.
		TemSB.append("\r\n");
		if(MHM_UploadParam.size() <= 0) {
			TemSB.append(m_BoundaryBody + "--\r\n");
			return TemSB.toString();
		}
		
		for(String _Key : (Set<String>)MHM_UploadParam.keySet()) {
			String _Item = (String) MHM_UploadParam.get(_Key);
			// Each field becomes a delimiter line, a disposition header, a blank line, the value
			// and a CRLF.
			TemStr = m_BoundaryBody + 
			"\r\n" +
			"Content-Disposition: form-data; name=\"" + _Key + "\"\r\n" + 
			"\r\n" +
			_Item + 
			"\r\n";
		
			TemSB.append(TemStr);
		}		
		TemSB.append(m_BoundaryBody + "--\r\n");
		return TemSB.toString();		
	}
	
	/**
	 * Any failure, including an empty upload URL, a missing file or a failed reply, is printed and
	 * thrown on to the caller.
	 */
	public void upload(String _FilePath) throws Exception {		
		File _File = new File(_FilePath);  

		try {
			
			int _ReadNum;		
			String _UploadParamStr;
			String _UploadFileInfoStr;
			long _FileDataSize;
			
			// Checked before the URL is parsed, so an empty target fails without any network work.
			if(m_UploadUrl == null || m_UploadUrl.equals("")) {
				throw new Exception("\u00fb\ufffd\ufffd\ufffd\ufffd\ufffd\u00f7\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\u02f4\ufffd\ufffd\ufffd\ufffd\u05b7\ufffd\ufffd");
			}
			URL _UploadConnUrl = new URL(m_UploadUrl);
	
			StringBuffer TemSB = new StringBuffer();
			TemSB.append(m_BoundaryBody + "\r\n");
			// The file goes under form field name "uf", using only the file's last path element as
			// its filename.
			TemSB.append("Content-Disposition: form-data; name=\"uf\"; filename=\"" + _File.getName() + "\"");
			// The content type is fixed whatever the file is; the blank line ends the part
			// headers.
			TemSB.append("\r\nContent-Type: image/x-png\r\n\r\n");
			_UploadFileInfoStr = TemSB.toString();
			
			_UploadParamStr = makeUploadParams();		
			_FileDataSize = _File.length();		
			// Content-Length must equal the bytes written later; both use getBytes with the same
			// default charset, so for a 150-byte header, a 2048-byte file and a 60-byte tail it is
			// 2258.
			long _TotalSize = _UploadFileInfoStr.getBytes().length + _FileDataSize + _UploadParamStr.getBytes().length;
		
			HttpURLConnection _UploadConn = (HttpURLConnection)_UploadConnUrl.openConnection();
			_UploadConn.setRequestMethod("POST");
			_UploadConn.setRequestProperty("Accept", m_Accept);
			_UploadConn.setRequestProperty("Accept-Language", "zh-cn");
			_UploadConn.setRequestProperty("Content-type", "multipart/form-data;   boundary=" + m_BoundaryHead);  
			_UploadConn.setRequestProperty("Accept-Encoding", "gzip,   deflate"); 
			_UploadConn.setRequestProperty("User-Agent", m_UserAgent);
			_UploadConn.setRequestProperty("Connection", "Keep-Alive");
			_UploadConn.setRequestProperty("Charsert", "utf-8");
			
			_UploadConn.setRequestProperty("Accept-Charset", "utf-8");
			_UploadConn.setRequestProperty("contentType", "utf-8");
			_UploadConn.setRequestProperty("Content-Length", String.valueOf(_TotalSize));
			
			// Required before getOutputStream can be used to send a body.
			_UploadConn.setDoOutput(true);
			_UploadConn.setDoInput(true);
			_UploadConn.setUseCaches(false);
			
		    FileInputStream is = null;  
		    OutputStream os = null; 
			try {  
		        is = new FileInputStream(_File);  
		        os = _UploadConn.getOutputStream();  
				byte[] FilePack = new byte[1024];
		        // Write order must match makeUploadParams and the length sum: header, file data,
		        // then the field tail.
		        os.write(_UploadFileInfoStr.getBytes());  
		        while((_ReadNum = is.read(FilePack, 0, 1024)) != -1){
		            os.write(FilePack, 0, _ReadNum);  
				}
		        os.write(_UploadParamStr.getBytes());  
		        os.flush();			
		        // Reading the status code finishes the request; the response body itself is never
		        // read.
		        int _ResponseCode = _UploadConn.getResponseCode();
		        if (_ResponseCode < 200 || _ResponseCode >= 300) {
		            throw new Exception("Upload failed, HTTP " + _ResponseCode);
		        }
			}  
		    catch(Exception ex){  
		        // Printed by the outer catch, which throws it on.
		        throw ex;
		    }  
		    finally{
		        // Close failures are swallowed so they cannot replace an exception already in
		        // flight.
		        if (is != null) {  
		            try {  
		              is.close();  
		            } 
		            catch (Exception IOex) {
		            }  
		        }  
		  
		        if (os != null) {  
		            try {  
		              os.close();  
		            } 
		            catch (Exception IOex) {
		            }  
		        }
		    }
		}    
	    
		catch (Exception TE) {
			// Every failure, including the HTTP status check, reaches this catch, so each is
			// printed once here and then passed on.
			TE.printStackTrace();
			throw TE;
		}
	}

	/**
	 * Picks the error stream and wraps it in a gzip decoder only when Content-Encoding equals
	 * "gzip", ignoring case; any other encoding is returned as is.
	 */
	private static InputStream decodeErrorStreamGzip(URLConnection urlConnection) throws Exception {		
		InputStream is = ((HttpURLConnection)urlConnection).getErrorStream();
		if( urlConnection.getContentEncoding()!=null&&urlConnection.getContentEncoding().equalsIgnoreCase( "gzip" ) ) {
			is = new GZIPInputStream( is );
		}
		return is;
	}	
	
	/**
	 * Same as the error-stream variant, but starts from the normal input stream.
	 */
	private static InputStream decodeGzip(URLConnection urlConnection) throws Exception {		
		InputStream is = urlConnection.getInputStream();
		if( urlConnection.getContentEncoding()!=null&&urlConnection.getContentEncoding().equalsIgnoreCase( "gzip" ) ) {
			is = new GZIPInputStream( is );
		}
		return is;
	}
}
