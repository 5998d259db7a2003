/*
 * Receives files and folders sent over NORM multicast to the group SENDFILE_IP_HEAD plus a channel
 * number on port 16003, and reports each outcome through BroadCast. A constructor builds the NORM
 * instance and session, startNormFileRcv starts the receiver and a FileRcvThread that polls NORM
 * events, and destroyNormFileRcv stops that loop and tears NORM down. For each incoming object,
 * TreatRcvInfo parses its info header into shared fields (opCmd, sendState, expected size, target
 * name, whether this station is selected), and the object is renamed to a path under the receive
 * cache. On completion, judgeReceiveFile or judgeReceiveDir reads those same fields, so an
 * object's info event must be handled before its completion event.
 */
package com.aldetro.Service;

import android.os.Environment;
import android.util.Log;

import com.aldetro.Activity.common.FileExplorerUtil;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;

import mil.navy.nrl.norm.NormData;
import mil.navy.nrl.norm.NormEvent;
import mil.navy.nrl.norm.NormFile;
import mil.navy.nrl.norm.NormInstance;
import mil.navy.nrl.norm.NormObject;
import mil.navy.nrl.norm.NormSession;
import mil.navy.nrl.norm.enums.NormEventType;
import mil.navy.nrl.norm.enums.NormObjectType;

/**
 * NORM媒体的接收
 * @功能描述 利用NORM协议接收组播（一点到多点）信息,接收文件和文件夹
 */
public class NormMulitcast {
	private int mChannel;
	/**
	 * Written by the thread that calls start or destroy and read by the receive thread, hence
	 * volatile; clearing it ends the event loop after its current iteration.
	 */
	private volatile boolean isRunning;
	private NormInstance instance;
	private NormSession session;
	private FileRcvThread fileRcvThread=null;
	private BroadCast broadcast;
	private netService mService;
	
	//文件夹和文件的发送状态标记
	public static final int DirSendOverNotice = 3;   //文件夹接收完成标记
	public static final int FileSendOverNotice = 2;  //文件接收完成标记
	public static final int EmptyFileNotice = 4;  //空文件信标 
	public static final int StopSendNotice = 5;
	
	//NORM组播的应用标记
	private final int Default = 0;
	private final int FileDispense = 1;
	private final int TestFileSend = 2;
	private final int UpdateFileSend = 3;
	/**
	 * Operation code taken from the first byte of each info header; it picks the target folder,
	 * how selection is decided and which broadcast reports the outcome.
	 */
	private int opCmd = Default; //操作命令
	
	//文件夹和文件的发送状态标记
	private final int SingleFileSend = 10;    //单个文件的接收完成标记
	private final int DirSending = 11;        //文件夹的正在接收状态标记
	/**
	 * Only SingleFileSend and DirSendOver headers carry an expected size and lead to a completion
	 * check; any other state byte, DirSending included, is parsed without a size and its
	 * completion triggers no judging.
	 */
	private final int DirSendOver = 12;      //文件夹接收完成标记
	 
	//文件夹和文件的发送状态
	private int sendState = Default;          //该标记指示发送文件还是文件夹 
	
	//接收文件的信息
	private Object rcvDirName;
    private String dirNameStr;                //保存接收的文件夹的名字
    private String fileNameStr;               //保存接收的文件夹或文件的名字
    private String info;                      //保存接收的文件的附加消息(比如说机位号)                  
    private String rcvFileName;            
    private String actualRcvPath;             //实际接收的文件夹的位置
    /**
     * Expected byte count from the header; it is compared with what arrived only when the target
     * is missing on disk, and reset to 0 after each check.
     */
    private int rcvFileOrDirSize;             //文件的字节数
    
    //发送文件的相关细节
    private final String SENDFILE_IP_HEAD = System.getProperty("norm.file.group", "224.1.2.");  //发送方和各个接收者之间的地址头
    private final int BUFF_SPACE_SIZE = 1024 * 1024 * 2; //UDP数据接收缓存大小
    private final int SOCKET_BUFF_SIZE = 1024 * 1024 * 2;//设置UDP socket的接收缓存大小
    private final int PORT_SEND_FILE = 16003;             //端口号
    private final int PATH_MAX_SIZE = 1024;               //文件的路径最大长度
    
    /**
     * Every received path is built under external storage plus this folder, and TreatRcvInfo
     * rejects any target that resolves outside it.
     */
    private final String cacheDir = "/CfClass/fileRcvCache/";  //接收缓存目录
    private final String FileDir = "/CfClass/fileRcv";
    private final String TestFileRcvDir = "TestFileSaveDir/"; //测试文件发送的目的取卷目录
    
    /**
     * Only set at its declaration in this class, so target paths start from the empty string plus
     * the folder parts TreatRcvInfo adds.
     */
    private String G_CurrPath = "";         //用户选定的取巷路径
    
    /**
     * Set by TreatRcvInfo from the header and consumed and reset by the judge methods; when false
     * the completed file or folder is deleted instead of reported.
     */
    private boolean m_selectedRcv;       //选定该机位接收
    /**
     * The selection checks in TreatRcvInfo match the info text against the part of this address
     * from its last dot, or from one character before it.
     */
    private final String stuIp;          //学生机IP
    
    /**
     * 接收方的构造函数
     */
    public NormMulitcast()
    {
          stuIp = null;
          try 
          {
			  instance = new NormInstance();
			  // NORM stores incoming objects in this folder until they are renamed; the receive
			  // thread later points it at each target's parent folder.
			  instance.setCacheDirectory(createCacheDir());
			  // Joins the group prefix plus 1; this constructor sets no BroadCast or netService.
			  session = instance.createSession(SENDFILE_IP_HEAD+"1", PORT_SEND_FILE, -1);//以系统默认ID创建Session
		  } 
          catch (IOException e) 
          {
			  e.printStackTrace();
	      }
    }
    
    public NormMulitcast(String stuip,int channel,netService service)
    {
    	this.stuIp = stuip;
        try 
        {
			  instance = new NormInstance();
			  instance.setCacheDirectory(createCacheDir());
			  session = instance.createSession(SENDFILE_IP_HEAD+channel, PORT_SEND_FILE, -1);//以系统默认ID创建Session
			  
			  // The same netService gets result broadcasts and has its useMultiCast flag raised at
			  // each info event and cleared at each outcome.
			  broadcast = new BroadCast(service);
			  mService = service;
		 } catch (IOException e) {
			e.printStackTrace();
		 } 
    }
    
    
	/**
	 *  功能描述：消息与文件接收(服务器地址:+channel,服务器端口:PORT_SEND_FILE)
	 */
    public void startNormFileRcv()
    {
    	try 
    	{
			// The thread object exists before startReceiver so destroy can join it, and isRunning
			// is raised before start so the loop does not exit at once; if startReceiver throws,
			// the thread never starts and isRunning stays false.
			fileRcvThread = new FileRcvThread();
			session.startReceiver(1024 * 1024 * 8);
			isRunning = true;
			fileRcvThread.start();
	    }
    	catch (IOException e) 
		{
			e.printStackTrace();
		}
    }
    
    /*******
     * 关闭NORM的所有线程资源和栈资源
     */
    public void destroyNormFileRcv()
    {
    	if(fileRcvThread != null)
    	{
       		// Clearing the flag before tearing NORM down lets the loop stop at its next check.
       		isRunning = false;
    	}
    	session.stopReceiver();
	    session.destroySession();
	    instance.destroyInstance();
	    try 
	    {
	    	
			// Waits at most one second for the receive thread, so shutdown cannot hang on it.
			this.fileRcvThread.join(1000);
		} catch (InterruptedException e1) {
			e1.printStackTrace();
		}
   }
	/*
	 * 功能描述：接收方从服务器中接收文件或文件夹的线程
	 */
	class FileRcvThread extends Thread
	{
    	@Override
    	public void run()
    	{
    	   String dir;            	  
    	   // Polls NORM events until isRunning is cleared, skipping null events; header parse
    	   // failures land in the last catch, which discards the object in flight as if this
    	   // station were not selected.
    	   while (isRunning) 
    	   {
    	       try {
    	    	     NormEvent event = instance.getNextEvent();
    	    	     
                    if (event != null) 
                    {
                           NormEventType eventType = event.getType();
                           NormObject normObject = event.getObject();
                           System.out.println(eventType);
                       
                           switch (eventType)
                           {
                                 case NORM_RX_OBJECT_INFO:     //接收方接收到信息objet
                                       // Info events are treated as belonging to file objects; the
                                       // info bytes are decoded with the platform default charset
                                       // and must begin with the two header bytes TreatRcvInfo
                                       // reads.
                                       NormFile normFile = (NormFile) normObject;
                                       mService.useMultiCast = true;
                                       byte[] info = normObject.getInfo();
                                       String infoStr = new String(info);
                                       // A negative result means an empty header or a target
                                       // outside the cache folder; breaking here skips folder
                                       // creation and the rename, so the object keeps its NORM
                                       // cache name.
                                       if(TreatRcvInfo(infoStr,true) < 0) //信息为空
                                    	   break;
                                       
                                   	   //获取实际接收到的文件夹
                                   	   String dirPath = filePath();
                                   	   
                                   	   //解析获取识别的文件的路径和名字
                                   	   int bound = dirPath.lastIndexOf("/");
                                    	// Parent folder of the target path, e.g.
                                    	// .../fileRcvCache/a/b.txt gives .../fileRcvCache/a.
                                    	dir = dirPath.substring(0, bound);
                                   	 
                                   	   //创建文件夹
                                       File rcvFiles = new File(dir);
                                       createDir(rcvFiles);
                                       // The parent is remembered and then made NORM's cache
                                       // folder, so the object is written beside its final name.
                                       dirNameStr = rcvFiles.getPath();
                                       
                                       //将该目录作为文件的缓存目录
                                       instance.setCacheDirectory(rcvFiles.getPath());
                                       
                                       /*检查是否存在相同名字的文件*/
                                       File sfile=new File(dirPath);
                                       // An existing file of the same name only triggers a hint
                                       // carrying the file name and clears useMultiCast; the
                                       // rename below still runs.
                                       if(sfile.exists())
                                    	{
                                    		String multicasthint=dirPath.substring(bound+1, dirPath.length())+"\u5bb8\u832c\u7ca1\u701b\u6a3a\u6e6a";
                                    		mService.useMultiCast = false;
                      					    broadcast.BroadCastRcvHint(multicasthint);
                                    	}
                                       //指定文件名
                                       normFile.rename(dirPath);
                                       break;
                                       
                                 case NORM_RX_OBJECT_COMPLETED:  //接收方接收完成
                                       // A completed file is judged by the sendState its info
                                       // event left; a completed data object is a notice whose
                                       // first byte selects the action.
                                       if (normObject.getType() == NormObjectType.NORM_OBJECT_FILE)
                                       {
                                    	   NormFile normFiles = (NormFile) normObject;
                                    	   // The name NORM reports for the file is the path
                                    	   // judgeReceiveFile checks on disk.
                                    	   String filename = normFiles.getName();  
                                    	   switch(sendState)
                                    	   {
                                    	   case SingleFileSend:
                                    	   {
                                    		   judgeReceiveFile(filename);
                                    		   break;
                                    	   }
                                    	   case DirSendOver:
                                    	   {
                                    		   judgeReceiveDir();
                                    		   break;
                                    	   }
                                    	   }
                                    	   
                                        }
                                      
                                        if (normObject.getType() == NormObjectType.NORM_OBJECT_DATA)
                                        {
                                        	NormData normFiles = (NormData) normObject;
                                        	byte[] data = normFiles.getData();
                                        	// An empty payload throws an IndexOutOfBoundsException
                                        	// here, which the last catch handles.
                                        	switch(data[0])
                                        	{
                                        	case EmptyFileNotice:   
                                        	   {
                                        		   mService.useMultiCast = true;
                                           		   // Byte 0 is the notice and the rest is an info
                                           		   // header in the usual format, e.g.
                                           		   // [4][1][10]"0,0004x.gz" yields size 0, name x.gz
                                           		   // and empty info.
                                           		   byte[] tdata = new byte[data.length-1];
                                           		   System.arraycopy(data,1,tdata,0,data.length-1);
                                        		   String dataStr = new String(tdata);
                                        		   if(TreatRcvInfo(dataStr,true) < 0)
                                        			   break;
                                           		   // The folder and the empty file are created at the
                                           		   // path TreatRcvInfo just set, then judged like a
                                           		   // received file.
                                           		   File fileDir = new File(filePath().substring(0,filePath().lastIndexOf("/")));
                                               	   createDir(fileDir);
                                               	   File tempfile = new File(filePath());
                                               	   tempfile.createNewFile();
                                               	 
                                               	   //空文件已创建，按发送状态交给上层处理
                                                   switch(sendState)
                                            	   {
                                            	   case SingleFileSend:
                                            	   {
                                            		   judgeReceiveFile(filePath());
                                            		   break;
                                            	   }
                                            	   case DirSendOver:
                                            	   {
                                            		   judgeReceiveDir();
                                            		   break;
                                            	   }
                                            	   }
                                                   break;
                                           	   }
                                        	   
                                        	   case StopSendNotice:
                                        		   // Stop notice: clears useMultiCast and shows a fixed
                                        		   // hint through the broadcast.
                                        		   String multicasthint="\u93c1\u6b0f\u7b00\u7ed4\ue21a\u5f42\u95ab\u4f78\u756c\u93b4\ufffd";
                                        		   mService.useMultiCast = false;
                          					    broadcast.BroadCastRcvHint(multicasthint);
                                        		   break;	
                                        	}
                                      }
                                
                                default:
                                    break;
                           }
                    }
               } 
               catch (UnsupportedEncodingException e) 
               {
            	   e.printStackTrace();
               } 
               catch (IOException e3) 
               {
			       e3.printStackTrace();
			   }
               catch (NumberFormatException | IndexOutOfBoundsException e4)
               {
            	   //消息头过短或不是数字：丢弃该消息，如同拒收
            	   m_selectedRcv = false;
            	   // With sendState at Default, a later completion of this object matches no judge
            	   // case.
            	   sendState = Default;
            	   e4.printStackTrace();
               }
          }
                  
 	   }
	}
	
	
	/**
	 *  功能描述：判断接收到的文件夹并通知上层
	 */
	private void judgeReceiveDir()
	{
		// The multicast flag is cleared first, whatever the outcome below.
		mService.useMultiCast = false;
    	   
    	   //判断新的文件夹是否被接收
    	   File sdDir = Environment.getExternalStorageDirectory();//获取根目录   
           // The folder sits directly under the cache folder, named by the first
           // backslash-separated part of the received name.
           String sdpaths = sdDir.getPath() + cacheDir + rcvDirName;
           File sfiles = new File(sdpaths);
          
           // An unselected station deletes the whole received folder.
           if(m_selectedRcv == false)
          	 FileExplorerUtil.delete(sfiles.getPath());
           else
           {
        	   m_selectedRcv = false; //重置接收标记
         	   // An existing folder is reported (FileDispense broadcasts its path); otherwise the
         	   // expected size is compared with FileExplorerUtil.getDirSizes to choose between two
         	   // failure hints, sent only for FileDispense.
         	   if(sfiles.exists())    //该接收文件夹已经收到
         	   {
                  if(opCmd == FileDispense)
                  {
                	//广播接收到的文件夹路径
                   	  broadcast.BroadCastRcv(sdpaths);
                  }
                  else if(opCmd == UpdateFileSend)
                  {
               	 
                  }
                  else if(opCmd == TestFileSend)
                  {
                	  Log.d("debug","NormMulitcast TestFileSend ");
                   }
         	      }
         	   else
         	   {
         		  //判断文件夹是否接收不完整
         		  if(rcvFileOrDirSize > FileExplorerUtil.getDirSizes(sfiles))
         		  {
         			 if(opCmd == FileDispense)
                     {
                   	  /*将错误告知录播端*/
         				 String multicasthint="\u93c2\u56e6\u6b22\u6fb6\u89c4\u5e34\u93c0\u6735\u7b09\u7039\u5c7e\u66a3\u951b\u5c7e\u6e41\u942e\u5b58\u5d2f";
         				broadcast.BroadCastRcvHint(multicasthint);
                     }
                     else if(opCmd == UpdateFileSend)
                     {
                    	 
                     }
                     else if(opCmd == TestFileSend) 
                     {
                     }  
         		  }//if(rcvFileOrDirSize>FileExplorerUtil.getDirSizes(sfiles))
         		 else
     		     {
         			if(opCmd == FileDispense)
                    {
                  	  /*将错误告知录播端*/
        				 String multicasthint="\u93c2\u56e6\u6b22\u6fb6\u89c4\u5e34\u93c0\u8dfa\u3051\u7490\ufffd";
        				broadcast.BroadCastRcvHint(multicasthint);
                    }
                    else if(opCmd == UpdateFileSend)
                    {
                   	 
                    }
                    else if(opCmd == TestFileSend) 
                    {
                    }  
         		  }         		  
         	   }//else      	   
         	 // Reset so the next header supplies a fresh expected size.
         	 rcvFileOrDirSize = 0;
           }
    }
	
	/**
	 *  功能描述：判断接收到的文件并通知上层
	 */
	private void judgeReceiveFile(String filename)
	{
		   // Same flow as judgeReceiveDir but for one file: delete when unselected, report when
		   // present, otherwise pick a failure hint.
		   mService.useMultiCast = false;
		   File files = new File(filename);
            if(m_selectedRcv == false)
       	     files.delete();
            else
            {
                 m_selectedRcv = false; //重置接收标记
         	     // Present file: FileDispense reports the path with BroadCastRcv, TestFileSend
         	     // with BroadCastRcvExam.
         	     if(files.exists())    //该接收文件已经收到
         	     {
                     if(opCmd == FileDispense)
                     {
                  	   //广播接收到的文件路径
                        broadcast.BroadCastRcv(filename);
                     }
                     else if(opCmd == UpdateFileSend)
                     {
                  	 
                     }
                     else if(opCmd == TestFileSend)
                     {
                   	 //广播接收到的文件路径
                          broadcast.BroadCastRcvExam(filename);
                      }
         	       }
         	       else
         	       {
         	    	  //判断文件是否接收不完整
         	    	 if(rcvFileOrDirSize > files.length())	
         	    	 { 
         	    	 // Reached when the file is missing, where File.length() is 0, so any positive
         	    	 // expected size lands here, e.g. 512 > 0.
         	    	 if(opCmd == FileDispense)
                     {
                   	  /*将错误告知录播端*/
         	    		 String multicasthint="\u93c2\u56e6\u6b22\u6fb6\u89c4\u5e34\u93c0\u6735\u7b09\u7039\u5c7e\u66a3\u951b\u5c7e\u6e41\u942e\u5b58\u5d2f";
                   		 broadcast.BroadCastRcvHint(multicasthint);
                    }
                    else if(opCmd == UpdateFileSend)
                    {
                   	 
                    }
                    else if(opCmd == TestFileSend) 
                    {
                   	   /*将错误告知录播端*/
                       broadcast.BroadCastRcvExamHint("\u7487\u66de\u5d4e\u93ba\u30e6\u6579\u6d93\u5d85\u756c\u93c1\u8fbe\u7d1d\u93c8\u590c\u726c\u93b9\ufffd");
                      }
         	    	 }//if(rcvFileOrDirSize > files.length())
         	    	 else
             	     {
         	    		// Missing file with an expected size of 0: a different failure hint per
         	    		// opCmd.
         	    		if(opCmd == FileDispense)
                        {
                      	  /*将错误告知录播端*/
         	    			String multicasthint="\u93c2\u56e6\u6b22\u93ba\u30e6\u6579\u6fb6\u8fab\u89e6";
                       		 broadcast.BroadCastRcvHint(multicasthint);
                        }
                        else if(opCmd == UpdateFileSend)
                        {
                       	 
                        }
                        else if(opCmd == TestFileSend) 
                        {
                       	   /*将错误告知录播端*/
                        	 broadcast.BroadCastRcvExamHint("\u7487\u66de\u5d4e\u93ba\u30e6\u6579\u6fb6\u8fab\u89e6");
                          }
         	    	 }
         	        }//else         
         	     // Reset so the next header supplies a fresh expected size.
         	     rcvFileOrDirSize = 0;
            }
	}
	
	/**
	 *  功能描述：获取实际接收到的文件的绝对路径
	 */
    public String filePath()
    {

    	// Builds external storage plus cacheDir plus fileNameStr and turns each backslash into a
    	// slash, e.g. fileNameStr "/dir\a.txt" gives .../CfClass/fileRcvCache//dir/a.txt.
    	File sdDir = Environment.getExternalStorageDirectory();
		//TODO 如果没有SD卡，可能会出异常???
		String path = sdDir.getPath() + cacheDir;
 
    	String files = path+fileNameStr;
           
        String secondfiles = files.replaceAll("\\\\","/");
   	
   	    return secondfiles;
    }
	
	/**
	 *  功能描述：解析接收到的消息
	 */
	private synchronized int TreatRcvInfo(String rcvInfoStr,boolean fromUdp)
	{
		// Layout: char 0 is opCmd, char 1 is sendState, then for states 10 and 12 a decimal size
		// and a comma, then a 4-digit name length, the name, and the rest as info; empty input
		// returns -1.
		if(rcvInfoStr.isEmpty())
		   return -1;
		
		byte[] ee = rcvInfoStr.getBytes();
		
    	opCmd = ee[0];
		sendState = ee[1];
		String temInfo;
		if((DirSendOver == sendState)||(SingleFileSend == sendState))
		{
			// E.g. [1][10]"512,0007a/b.txt.5": size 512, then temInfo becomes "0007a/b.txt.5",
			// name "a/b.txt" (length 7), info ".5".
			String[] recivIfo = rcvInfoStr.substring(2).split(",");
			temInfo = recivIfo[0]; 
			rcvFileOrDirSize = Integer.parseInt(temInfo);
			// Skips the two header chars, the size digits and the comma.
			temInfo = rcvInfoStr.substring(temInfo.length()+3);
		}
		else 
			temInfo = rcvInfoStr.substring(2);
		// Bad digits or a short string throw NumberFormatException or
		// StringIndexOutOfBoundsException, caught by the receive loop.
		int filenamelength = Integer.parseInt(temInfo.substring(0, 4));
	    String fileName = temInfo.substring(4, filenamelength+4);
		
        info = temInfo.substring(filenamelength+4);
    	//TODO:处理文件的附带消息
        
        if(SingleFileSend == sendState)
    	    rcvFileName = fileName;
        else if(DirSendOver == sendState)
    	    rcvDirName = fileName.split("\\\\")[0];
    	
    	// Test sends select this station without checking info and always go to TestFileSaveDir/.
    	if(opCmd == TestFileSend) 
        {
    		 m_selectedRcv = true;
             fileNameStr = G_CurrPath;
             fileNameStr += TestFileRcvDir;   //特例
             actualRcvPath = fileNameStr;
        }
        else if(opCmd == FileDispense)
        {
    	   String channel = info.split(",")[0];
           if(!channel.isEmpty())
           {	           	  
        	   if(channel.contains(stuIp.substring(stuIp.lastIndexOf('.'))))  //判断是否选的是自己的机位
            	  m_selectedRcv = true; 
        	   else
        		 m_selectedRcv = false;
           }
           else  //为空的情况下默认接收
        	   m_selectedRcv = true; 
    	   
           actualRcvPath = fileNameStr = G_CurrPath;   //取巷路径
           
           if(!actualRcvPath.endsWith("/"))
         	  fileNameStr += "/";  
        }
        else if(opCmd == UpdateFileSend)
        {
            if(!info.isEmpty())
            {
            	if(info.contains(stuIp.substring(stuIp.lastIndexOf('.')-1)))  //判断是否选的是自己的机位
            	   m_selectedRcv = true;
            	else
              	   m_selectedRcv = false;
            }
            else
            	m_selectedRcv = true;
            
            fileNameStr = G_CurrPath;   //取巷路径
            actualRcvPath = fileNameStr;
            fileNameStr += "/";
        }
    	
     	fileNameStr += fileName;
     	
     	// The target, and for folders also the top folder, must resolve inside the cache;
     	// otherwise selection and state are cleared and -1 stops both the rename and the judging.
     	boolean inCache = isInsideCacheDir(filePath());
     	if(inCache && DirSendOver == sendState)
     	{
     		String dirPath = Environment.getExternalStorageDirectory().getPath() + cacheDir + rcvDirName;
     		inCache = isInsideCacheDir(dirPath.replaceAll("\\\\","/"));
     	}
     	if(!inCache)
     	{
     		m_selectedRcv = false;
     		sendState = Default;
     		return -1;
     	}
     	return 0;
	}
	
	/**
	 *  功能描述：判断路径是否位于接收缓存目录之内
	 */
	private boolean isInsideCacheDir(String path)
	{
		try
		{
			// Canonical paths resolve ".." and links, so ".../fileRcvCache/../x" falls outside;
			// the appended separator also rejects the cache folder itself and siblings such as
			// fileRcvCache2.
			String base = new File(Environment.getExternalStorageDirectory().getPath() + cacheDir).getCanonicalPath();
			String target = new File(path).getCanonicalPath();
			return target.startsWith(base + File.separator);
		}
		catch (IOException e)
		{
			// A path that cannot be resolved counts as outside.
			return false;
		}
	}
	
	
	private String createCacheDir()
    {
	   // Creates the cache folder when missing and returns its path for NORM.
	   File sdDir = Environment.getExternalStorageDirectory();
	   //TODO 如果没有SD卡，可能会出异常???
	   String path = sdDir.getPath() + cacheDir;
	   File cacheDir = new File(path);
	   if(!cacheDir.exists())
	       cacheDir.mkdirs();
	   return cacheDir.getPath();
    }
	/**
	 * 创建文件夹 
	 */
    private boolean createDir(File sDir)
    {
    	boolean flag = true;
		// Creates the folder only while external storage is mounted and returns false otherwise;
		// true is returned when mounted even if the folder already existed.
		if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
		{
		
			if(!sDir.exists())
			{
				sDir.mkdirs();  //如果不存在，创建目录
			}			
		}
		else
		{
			flag= false;
		}
		return flag;
    }
	
	
}
