/*
 * Streams the queued files and directories to whichever peer connects to its server socket, and
 * reports progress through an Android Handler. getInstance creates one shared thread and binds the
 * socket. setFileList supplies the list and handler, starts() launches the loop, and stopUpFile
 * tears it down. For each accepted connection, run walks the list. A plain file gets one header
 * (sendFileTital) followed by its bytes in 1 KB chunks. A directory is counted recursively first,
 * then each of its files is sent with its own header. Progress, the shared file stream and the
 * error flag live in instance fields used by every step.
 */
package com.aldetro.Service;

import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.aldetro.Activity.Application.Constant;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.List;

import utilObject.FileAttdef;

public class SendFileThread extends Thread {
	/**
	 * Holds the singleton created by getInstance; stopUpFile clears it, so the next getInstance
	 * builds a fresh thread and binds the port again.
	 */
	private static SendFileThread sendFileThread = null; //发送文件线程对象变量；
	private ServerSocket sendServerSocket; //线程通讯变量；
	private Socket socket;
	private PrintStream socketOutStream = null; //线程通讯变量；
	private FileInputStream fileInStream = null; //读取文件流；
	private int fileSize; //发送文件大小；
	private List<FileAttdef> fielList = null; //文件列表；
	private InputStream input = null; //读取文件流；
	private Handler handle = null;
	private Message msg = null; //消息对象；
	private static final byte fileState1 = 0x31; //发送文件状态码   1	 
	private static final byte fileState2 = 0x32; //发送文件状态码   2
	private static final byte fileState3 = 0x33; //发送文件状态码   3
	private static final byte fileState4 = 0x34; //发送文件状态码   4
	private enum ThreadCmd{
		Normal,Running,Stop,
	}
	private byte state; //文件包状态码；
	private long titalSize; //文件包长度；
	/**
	 * Chunk size for every read and write; one progress message is posted per chunk.
	 */
	private int upFileByte = 1024; //每次传输1k ;
	private String dirSpeeding = null; //文件夹传输进度；
	/**
	 * Cleared when checkError reports a failed write or when stopUpFile runs. Both read loops test
	 * it, and run posts its completion message only while it is still true.
	 */
	private boolean isSend = true;//发送过程标识；为true正常发送，false表示发送过程出现异常；
	/**
	 * filenum is the file count of the directory being sent, filled by GetDirFileNum. s_filenum
	 * counts the files sent so far, so SendDirFile can tell which file is the last.
	 */
	private int filenum = 0;
	private int s_filenum = 0;
	private ThreadCmd threadCmd; //线程状态；
	private long DirSize; //文件夹byte数
	private long dirSumReadSize; //文件夹已读取的byte数；
	private int DirSpeeding;
	public static final int msg_what = 4; //消息类型；
	private String dirName = null;
	/**
	 * Creates the thread on the first call and binds its server socket through init; later calls
	 * return the same object until stopUpFile clears it.
	 */
	public static SendFileThread getInstance() {
		if(sendFileThread == null) {
			sendFileThread = new SendFileThread();

			sendFileThread.init();
		}
		return sendFileThread;
	}
	
	
	
	/**
	 * 发送文件对外接口；
	 * */
	public boolean getUpFileState() {
		return threadCmd == ThreadCmd.Running;
	}
	
	/**
	 * 对外接口 获取文件列表数据
	 * **/
	public void setFileList(List<FileAttdef> fielList,Handler handler) {
		// The handler receives every progress and completion message, so it must be set before a
		// connection is accepted.
		this.fielList = fielList;
		handle = handler;
	}
	
	/**
	 * 送文件包，包含文件大小，文件名，文件标记状态	
	 */
	public synchronized void sendFileTital(String fileName,String filePath,byte state) {
		// 包头：12字节总长度（左补'0'），1字节状态，4字节文件名长度（左补'0'），随后为文件名
		try {
			if (fileInStream != null) {
				fileInStream.close(); //关闭上一个文件的读取流；
			}
			// Closing the previous stream first keeps one file open at a time. The new stream is
			// the one the following sendFileData or sendDirFileData call reads from.
			fileInStream = new FileInputStream(new File(filePath));
			fileSize = fileInStream.available();
			
			String nameSize = Integer.toString(fileName.getBytes().length);
			byte[] Nsize = nameSize.getBytes();
			byte[] name = fileName.getBytes();
			// The header is 17 fixed bytes plus the name, and the counted total also includes the
			// file body. Example: name "a.txt" (5 bytes) with 100 bytes of data gives
			// 17+5+100=122. The header then holds "000000000122", the state byte, "0005" and
			// "a.txt".
			titalSize = 1 + 10 + 1 + 5 + name.length +fileSize;
			byte[] titalFaile = Long.toString(titalSize).getBytes();
			byte[] total = new byte[1 + 10 + 1 + 5 + name.length];
			
			for(int i = 0; i < total.length; i++){
				total[i] = '0';
			}
			// Copies the digits right-aligned into bytes 0..11, over the '0' fill. The name-length
			// loop below does the same into bytes 13..16.
			for (int i = 0; i < titalFaile.length; i++) {  //包总大小；
				total[11 - i] = titalFaile[titalFaile.length - i - 1];
			}
			total[12] = state;  //包状态；
			for (int i = 0; i < Nsize.length; i++) {
				total[16 - i] = Nsize[Nsize.length - i - 1];
			}
			
			for (int i = 0; i < name.length; i++) {
				total[i+17] = name[i];
			}
			// Only the header is written here; the body follows through a separate data call that
			// reads from fileInStream.
			socketOutStream.write(total, 0, total.length);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void starts(){
		if(sendFileThread != null){
		  // A Thread object can be started only once, so the isAlive check avoids a second start
		  // while the loop is running.
		  if(!sendFileThread.isAlive()){
		    sendFileThread.start();
		  }
		}
	}
	
	/**
	 * 停止发送文件操作；
	 */
	public void stopUpFile() {
		if (threadCmd == ThreadCmd.Running) {
			threadCmd = ThreadCmd.Stop;
			try {
				if (fileInStream != null) {
					fileInStream.close();
					fileInStream = null;
				}
				if (socketOutStream != null) {
					socketOutStream.close();
					socketOutStream = null;
				}
				// Clearing isSend makes an in-progress read loop exit on its next test, even if it
				// has not yet seen Stop.
				isSend = false;
				// Closing the server socket makes a blocked accept in run throw, which ends the
				// loop and runs its finally block.
				sendServerSocket.close();
				sendFileThread.join(1000);
				// Dropping the singleton forces getInstance to build and bind a new thread, since
				// this one cannot be restarted.
				sendFileThread = null;
			} catch (IOException e) {
				e.printStackTrace();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * 初始化socket操作
	 * @return
	 */
	public boolean init() {
		boolean isInit = false;
		try {
			sendServerSocket = new ServerSocket(netCmd.SENDFILE_PPRT);
			threadCmd = ThreadCmd.Normal;
			 isInit = true;
		} catch (IOException e) {
			e.printStackTrace();
			threadCmd = ThreadCmd.Stop;
			isInit = false;
		}
		return isInit;
	}
	/**
	 * 发送文件线程任务的run方法；
	 */
	@Override
	public void run() {
		threadCmd = ThreadCmd.Running;
		try {
			while (threadCmd == ThreadCmd.Running) {
				// Each accepted connection replays the whole list; entries whose Speeding is
				// already "100%" are skipped.
				socket = sendServerSocket.accept();
				socketOutStream = new PrintStream(socket.getOutputStream(), true);

				if(fielList != null){
					isSend = true;  // 发送过程表示初始值为正常；
					for (int i = 0; i < fielList.size(); i++) {
						File file = new File(fielList.get(i).F_PATH);	
						if (!"100%".equals(fielList.get(i).Speeding)) {
							//发送文件
								if (file.isFile()) {
									// F_Mark 1 selects state 4 and any other mark selects state 1.
									// The mark is also passed on as the progress message type.
									if (fielList.get(i).F_Mark == 1) {
										sendFileTital(fielList.get(i).F_NAME,fielList.get(i).F_PATH, fileState4);
										sendFileData(fielList.get(i).F_PATH,fielList.get(i).F_Mark);
									} else {
										sendFileTital(fielList.get(i).F_NAME,fielList.get(i).F_PATH, fileState1);
										sendFileData(fielList.get(i).F_PATH,fielList.get(i).F_Mark);
									}
								} else if (file.isDirectory()){ // 发送文件夹
									// Empty directories, and entries with F_SIZE 0, are sent
									// nothing. F_SIZE becomes the denominator for the directory
									// percentage.
									if(file.listFiles() != null && file.listFiles().length != 0 ){
									if (fielList.get(i).F_SIZE != 0) {
										String dieSize = String.valueOf(fielList.get(i).F_SIZE);
										DirSize = Integer.parseInt(dieSize);
										dirSumReadSize = 0;
										dirSpeeding = null;
										filenum = 0;
										s_filenum = 0;
										// Counting must come first so that SendDirFile can mark
										// the last file. The counters are reset just above for
										// each directory.
										GetDirFileNum(file.getPath());
										SendDirFile(file.getPath(), file);
									}
								}
							}
						}

					}
				}
				// Posts a message with what=4 once the list is done without a write failure; the
				// Handler must already be set here.
				if(isSend){
					msg = handle.obtainMessage();
					msg.what = msg_what;
					handle.sendMessage(msg);
				}
				if (fileInStream != null) {
					fileInStream.close();
				}
				if (socketOutStream != null) {
					socketOutStream.close();
				}
				
			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			try {
				sendServerSocket.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/** 文件夹处理 */ 
	/**
	 * 发送文件夹
	 * */
	public void SendDirFile(String path, File dir) {  
		
		try {
			if (dir.listFiles() != null) {
				for (File file : dir.listFiles()) {
					if (file.isFile()) {
						s_filenum ++;
						// Builds the name sent in the header: the path after the external-storage
						// root and its separator. For a root "/sdcard" and a file
						// "/sdcard/a/b.txt" this gives "a/b.txt".
						dirName = file.getPath().substring(Environment.getExternalStorageDirectory().getPath().length() + 1);
						// With three files counted, the first two are sent with state 2 and the
						// third with state 3.
						if(s_filenum == filenum){
							sendFileTital(dirName, file .toString(),
									fileState3); //文件夹最后一帧只发送一次；
				
						}else{
							sendFileTital(dirName, file .toString(),
									fileState2); //文件夹中间帧不发送文件夹图标；
			
						}
						// Progress messages carry the top directory path with mark 2, not the
						// individual file path.
						sendDirFileData(path, 2);
					} else if (file.isDirectory()) {
						SendDirFile(path, file);
					}

				}
			}
		} catch (Exception e) {
			Log.d("Exception", "e dir" + e.getLocalizedMessage());
		}
	}

	
	private void sendDirFileData(String filePath,int mark) {
		try {
			byte[] data = new byte[upFileByte];
			int readsize = 0;
			while (readsize != -1 && (threadCmd == ThreadCmd.Running) && isSend) { 
				readsize = fileInStream.read(data, 0, upFileByte);
				if (readsize > 0) {
					if (socketOutStream != null) {
						dirSumReadSize = dirSumReadSize + readsize;  //读到的文件总byte数；
						// The percentage is cumulative over the whole directory. With DirSize
						// 2048, the first 1024-byte chunk yields "50%".
						long b = (dirSumReadSize * 100L) / DirSize ;
						dirSpeeding = Long.toString(b) + "%";
						sendMsg(filePath,dirSpeeding,mark);
						socketOutStream.write(data, 0, readsize);
						// PrintStream swallows IOExceptions, so checkError is the only signal that
						// the peer has gone. It stops both this loop and later files.
						if (socketOutStream.checkError()) {
							isSend = false; //对方断开，写入失败；
						}
					}
				}
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	/**
	 * 发送文件源数据；传输进度
	 */
	private void sendFileData(String filePath,int mark) {
		long sumReadSize = 0;
		try {
			// Taken right after sendFileTital opened the stream, so it is the full size. An empty
			// file reads -1 at once, so the division below never runs.
			long fileSize = fileInStream.available();
			byte[] data = new byte[upFileByte];
			int readsize = 0;
			while (readsize != -1 && (threadCmd == ThreadCmd.Running) && isSend) {
				readsize = fileInStream.read(data, 0, upFileByte);
				if (readsize > 0) {
					if (socketOutStream != null) {
						sumReadSize = sumReadSize + readsize;
						// Example: 1024 of 4096 bytes gives "25", sent without a percent sign,
						// unlike the directory path.
						long speeding = (100 * sumReadSize) / fileSize;
						String Speeding = Long.toString(speeding);
						sendMsg(filePath,Speeding,mark);
						socketOutStream.write(data, 0, readsize);
						if (socketOutStream.checkError()) {
							isSend = false; //对方断开，写入失败；
						}
					}
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 将上传的文件进度百分比或下载的进度百分比显示在“消息”标题的圆圈图里面
	 * 
	 * @param mark
	 *            1:在下载标题上显示下载进度，2：在上传标题上显示上传进度,3:文存夹总进度百分比
	 */
	private void sendMsg(String filePath,String Speeding,int mark) {

		Bundle bundle = new Bundle();
		msg = handle.obtainMessage();
		// Marks 1 and 2 become message types 1 and 2. Mark 3 also appends "%". Any other mark
		// leaves the default what of 0 from obtainMessage.
		switch (mark) {
		case 1:
			msg.what = 1;
			break;
		case 2:
			msg.what = 2;
			break;
		case 3:
			msg.what = 3;
			Speeding = Speeding + "%";
			break;
		}
		bundle.putString(Constant.G_Plan, Speeding);
		bundle.putString(Constant.G_FILEPATH, filePath);
		msg.setData(bundle);
		handle.sendMessage(msg);
	}
	
	/**
	 * 获取文件夹中文件的数量
	 * **/
	public void GetDirFileNum(String dir) {
		// Recurses into subdirectories, so filenum counts the files at every depth, matching how
		// SendDirFile walks the tree.
		File path = new File(dir);
		if (path.listFiles() != null) {
			for (File file : path.listFiles()) {
				if (file.isFile()) {
					filenum++;
				} else if (file.isDirectory()) {
					GetDirFileNum(file.getPath());
				}
			}
		}
	}
}
