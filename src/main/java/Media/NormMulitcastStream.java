/*
 * Receives a screen stream over a NORM multicast session and shows it through a FastImage.
 * MediaStreamThread handles NORM events: a new stream object resets the statistics and starts a
 * fresh DataProcess, and stream updates append the bytes read to the shared dataArray under
 * dataLock. DataProcess scans that buffer for 76-byte headers that carry a type byte, a marker and
 * a payload length, and removes each complete packet. On the first screen packet from another
 * sender it sets up the decoder, the FastImage and the media activity, and decoded frames are then
 * written into the FastImage that getBitmap exposes. startReceive needs the session built by the
 * constructor, and stopReceive ends both threads.
 */
package Media;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.os.Environment;
import android.os.Handler;

import com.ffmpeg.codec.ffmpegDecoder;
import com.aldetro.Activity.MeidaActivity;
import com.aldetro.Service.BroadCast;
import com.aldetro.Service.netService;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.locks.ReentrantLock;
import java.util.zip.DataFormatException;
import java.util.zip.Inflater;

import mil.navy.nrl.norm.NormEvent;
import mil.navy.nrl.norm.NormInstance;
import mil.navy.nrl.norm.NormObject;
import mil.navy.nrl.norm.NormSession;
import mil.navy.nrl.norm.NormStream;
import mil.navy.nrl.norm.enums.NormEventType;

public class NormMulitcastStream
{
	private static final long SESSION_BUFFER_SIZE = 1024 * 1024; // 1 mega bytes
	private MediaStreamThread thread;
	private volatile boolean isRunning = false;
	public static final int mediaStop         = 0x01;
	
	/**
	 * The constructor appends the channel number to this prefix to form the multicast group
	 * address; the norm.video.group property can replace the prefix.
	 */
	private final String SENDDATA_IP_HEAD = System.getProperty("norm.video.group", "224.9.2.");
	private final int PORT_SEND_DATA = 16113;
	
	private NormInstance instance     = null;
	private NormSession  session      = null;
    private DataProcess	 pThread	  = null;
	
	/**
	 * Guards dataArray and dataInQueued, which the receiver thread appends to and the DataProcess
	 * thread consumes from the front.
	 */
	private ReentrantLock dataLock;
	/**
	 * Count of valid bytes at the start of dataArray; unread data begins at index 0 because
	 * consumed bytes are shifted out.
	 */
	private long dataInQueued;
	private byte dataArray[];
	/**
	 * Size of dataArray; the receiver drops any chunk that would push the queue past this.
	 */
	private final int maxDataLength = 10 * 1024 * 1024;
	private int sWidth = 0,sHeight = 0;
	private String mIp;
	private BroadCast broadcast;
	private boolean isDPRunning = false;
	private ffmpegDecoder decoder = null;
	private int[] outData;
	/**
	 * Packet type codes held in header byte 0; only these three are accepted by checkVaildPkg.
	 */
	private final byte TypeUpdateScreen = 101;
	private final byte TypeStartTranslate = 103;
	private final byte TypeStopTranslate = 104;
	private Context context;
	private boolean m_isSelected;
	private netService mService;
	private FastImage scrImage = null;
	private Point scrPt;
	private int id          = 0;
	private Handler mHandler = null;
	/**
	 * When false, the receiver still drains the NORM stream but discards the bytes.
	 */
	private boolean receiveData = false;
	/**
	 * Cleared for each new stream object and by doSleepMode, so the next screen-update packet runs
	 * doMediaStart again.
	 */
	private boolean demoFlag = false;
	private boolean msgSync = false;
	public long rcvdataLen = 0;
	public long frameCnt = 0;
	public float rcvRate = 0;
	public long timems = 0;
	
	public Bitmap getBitmap()
	{
		return scrImage == null ? null : scrImage.getDisplay();
	}
	
	public String getDebugString()
	{
		// Average bytes per second since the current stream object began, for example 500000 bytes
		// after 2000 ms gives 250000.
		long rate = rcvdataLen * 1000 / (System.currentTimeMillis() - timems);
		return "rcv rate:" + rate + "   frame cnt" + frameCnt + "   cached data:" + dataInQueued;
	}
	
	public void displayLock()
	{
		scrImage.displayLock();
	}
	
	public void displayUnlock()
	{
		scrImage.displayUnlock();
	}
	
	public int getSrcWidth()
	{
		return sWidth;
	}
	
	public int getSrcHeight()
	{
		return sHeight;
	}
	
	public void setRcvHandler(Handler handler)
	{
		mHandler = handler;
	}
	
	/**
	 * Stops the current DataProcess and makes the receiver discard input until the next new stream
	 * object sets receiveData again.
	 */
	public void doSleepMode()
	{
		receiveData = false;
		if(m_isSelected || isDPRunning)
		{
			pThread.doStopMedia();
			pThread = null;
		}
		demoFlag = false;
	}
	
	/**
	 * Returns at once if the constructor left session null; the receiver thread is started even if
	 * startReceiver throws.
	 */
	public void startReceive()
	{
		if(session == null)
			return;
        try {
			session.startReceiver(SESSION_BUFFER_SIZE);
		} catch (IOException e) {
			e.printStackTrace();
		}
		thread = new MediaStreamThread();
		thread.setPriority(Thread.MAX_PRIORITY);
		isRunning = true;
		thread.start();			
	}
	
	/**
	 * Order: stop processing, let the receiver loop end, tear down the NORM session and instance,
	 * then wait up to 2 s for the receiver thread before dropping references.
	 */
	public void stopReceive()
	{
		doSleepMode();
		isRunning = false;
		if(session != null)
		{
			session.stopReceiver();
			session.destroySession();
		}
		if(instance != null)
			instance.destroyInstance();
		if(thread != null)
		{
			try {
				thread.join(2000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		session = null;
		instance = null;
		dataArray = null;
		System.gc();
	}
	
	public void saveBitmap(String filename, Bitmap bm)
	{
		// Any existing file of that name is replaced; exceptions are only printed.
		File f = new File(Environment.getExternalStorageDirectory(), filename);
		if(f.exists())
			f.delete();
		try {
			FileOutputStream out = new FileOutputStream(f);
			bm.compress(Bitmap.CompressFormat.PNG, 90, out);
			out.flush();
			out.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
    /**
     * Consumer thread that frames packets out of dataArray. It runs while isDPRunning is true, and
     * the receiver creates one per NORM stream object.
     */
    class DataProcess extends Thread
	{
    	/**
    	 * Header layout used here: byte 0 type, bytes 1 to 8 marker, bytes 20 to 23 payload
    	 * length, bytes 26 to 65 sender address text, bytes 68 to 71 width, bytes 72 to 75 height,
    	 * integers little-endian.
    	 */
    	final int dataHeaderLength = 76;
    	byte[] dataHeader;
    	long tid = 0;
		/**
		 * Scratch target for inflating region updates in ProcessUpdateData.
		 */
		byte uncompressBuf[] = new byte[8 * 1024 * 1024];

		// returns the offset of the first packet header (type byte followed by the magic marker)
		int checkVaildPkg(byte[] arr,long len)
		{
			int arrayPos = 0;

			while(arrayPos < len - 9)
			{
				if((arr[arrayPos + 0] == TypeUpdateScreen || arr[arrayPos + 0] == TypeStartTranslate
				|| arr[arrayPos + 0] == TypeStopTranslate)&& arr[arrayPos + 1] == 's'&& arr[arrayPos + 2] == 't'
				&& arr[arrayPos + 3] == 'a'&& arr[arrayPos + 4] == 'r'&& arr[arrayPos + 5] == 'h'
				&& arr[arrayPos + 6] == 'e'&& arr[arrayPos + 7] == 'l'&& arr[arrayPos + 8] == 'd')
				{
					break;
				}
				arrayPos += 1;
			}
			// With no match the loop stops at len - 9, so the caller discards everything except
			// the last 9 bytes, which may hold the start of a marker split across reads.
			return arrayPos;
		}
        public void run()
        {
			int	timetosleep;
        	dataHeader = new byte[100];
			while(isDPRunning)
			{
				timetosleep = 500;
				// Nothing is parsed until more than a full header is buffered.
				if(dataInQueued > dataHeaderLength)
				{
					int pos ;
                    dataLock.lock();
                    pos = checkVaildPkg(dataArray,dataInQueued);
                    // Bytes before the first header are shifted out, and the loop restarts without
                    // sleeping.
                    if(pos != 0)
                    {
                        System.arraycopy(dataArray,pos,dataArray, 0, (int)dataInQueued - pos);
                        dataInQueued -= pos;
                        dataLock.unlock();
                        continue;
                    }
					System.arraycopy(dataArray,0,dataHeader, 0, dataHeaderLength);
					dataLock.unlock();

					int pktLen = ByteToInt(dataHeader,20);

					// A length that could never fit in the buffer is treated as a bad header;
					// dropping one byte lets the scan look for the next marker.
					if(pktLen < 0 || pktLen > dataArray.length - dataHeaderLength)
					{
						dataLock.lock();
						System.arraycopy(dataArray,1,dataArray, 0, (int)dataInQueued - 1);
						dataInQueued -= 1;
						dataLock.unlock();
						continue;
					}

					// For example, with 200 bytes queued and pktLen 100, the first 176 bytes make
					// a whole packet, so it is handled and 24 bytes remain at the front.
					if(pktLen + dataHeaderLength <= dataInQueued)
					{
                        tid++;
                        byte TYPE = dataHeader[0];
                        byte[] data = null;
                        if(pktLen > 0)
                        {
                            // The payload is copied out under the lock, so decoding runs without
                            // holding dataLock and the receiver can keep appending.
                            data = new byte[pktLen] ;
                            dataLock.lock();
                            System.arraycopy(dataArray,dataHeaderLength,data, 0, pktLen);
                            dataLock.unlock();
                        }
						switch(TYPE)
						{
							case TypeUpdateScreen:
								// The first update packet of a stream also acts as a start packet,
								// so decoding is set up even without a preceding start packet.
								if(!demoFlag)
								{
									doMediaStart(dataHeader,data);
									demoFlag = true;
								}
								if(m_isSelected)
									ProcessMpegData(dataHeader, data);
								break;
							case TypeStartTranslate:
								demoFlag = true;
								doMediaStart(dataHeader,data);
								break;
							case TypeStopTranslate:
								break;
							default:
								break;
						}

					    dataLock.lock();

                        // Removes the header and payload and shifts the rest down to index 0.
                        dataInQueued -= pktLen + dataHeaderLength;
						System.arraycopy(dataArray,dataHeaderLength + pktLen,dataArray, 0, (int)dataInQueued);

                        dataLock.unlock();
						// Another packet may already be buffered, so the next pass runs at once;
						// otherwise waiting polls every 10 ms when selected and every 500 ms when
						// not.
						timetosleep = 0;
					}
					else if(!m_isSelected)
					{
						timetosleep = 500;
					}
					else
						timetosleep = 10;
				}
				else if(!m_isSelected)
				{
					timetosleep = 500;
				}
				else
					timetosleep = 10;

				if(timetosleep > 0)
				{
					try {
						sleep(timetosleep);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
        }
        
        /**
         * Decides whether to show this stream. Packets whose sender text (40 bytes at offset 26,
         * trimmed) equals mIp are ignored, while any other sender sets m_isSelected and sizes the
         * decoder and FastImage from the header's width and height.
         */
        private void doMediaStart(byte[] header,byte[] data)
        {
        	String cIp = null;
        	if(header != null)
			{
        		cIp  = new String(header,26,40);
			}
    		if(cIp != null &&  cIp.trim().equals(mIp))
    			m_isSelected = false;
    		else
				m_isSelected = true;
    		if(m_isSelected == true)
    		{
            	String sIp = new String(header,26,40);
            	if(sIp.equals(mIp))//myself, do not show
            	{
            		m_isSelected = false;
            	}
            	else
            	{
                	if(decoder == null)
                		decoder = new ffmpegDecoder();
 					int w = ByteToInt(header,68);
					int h = ByteToInt(header,72);
					// outData.length * 4 is passed to the decoder as an int, so w*h+100 must stay
					// below Integer.MAX_VALUE/4; for example 1920x1080 gives 2073700 entries,
					// about 8.3 MB.
					if(w <= 0 || h <= 0 || (long)w * h + 100 > Integer.MAX_VALUE / 4)
					{
						m_isSelected = false;
						return;
					}
 					sWidth = w;
					sHeight = h;
					outData = new int[sWidth * sHeight + 100];
					decoder.decoder_init(sWidth,sHeight,sWidth,sHeight,0); 
					scrImage = new FastImage(sWidth,sHeight);
            		// FLAG_ACTIVITY_NEW_TASK is required when context is not an Activity.
            		Intent i = new Intent(context, MeidaActivity.class);
            		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                	context.startActivity(i);
            	}
    		}
        }
        
        /**
         * Clears the selection so no more frames are decoded, then ends the run loop and waits up
         * to 2 s for this thread to exit.
         */
        public void doStopMedia()
        {
			if(m_isSelected)
			{ 
				m_isSelected = false;
			}
			if(isDPRunning)
			{
				isDPRunning = false;
		        try {
					join(2000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
        }
        
        private void ProcessMpegData(byte[] header,byte[] data)
        {
        	// Frames that arrive before doMediaStart has set up decoding are skipped.
        	if(data == null || decoder == null || scrImage == null)
        		return;
        	// The decoder writes the frame into outData as pixels and receives its capacity in
        	// bytes; the whole frame then replaces the bitmap contents.
        	decoder.decoder_decode(data,data.length,0,outData,outData.length * 4);
        	scrImage.drawFullImage(outData);
        	frameCnt += 1;
        }
        
        /**
         * Parses a region update: type (2 bytes read, 4 advanced), Rx, Ry, Rw, Rh, Pix, Dstx,
         * Dsty, Alpha and Coeff, so image data starts at offset 23. It then prepares any image
         * data for the type and dispatches fill, copy or in-place copy.
         */
        private void ProcessUpdateData(byte[] header,byte[] data)
        {
        	int pos = 0;
        	scrImage.type  = (byte)ByteToShort(data,pos);
        	pos += 4;
        	scrImage.Rx    = ByteToShort(data,pos);
        	pos += 2;
        	scrImage.Ry    = ByteToShort(data,pos);
        	pos += 2;
        	scrImage.Rw    = ByteToShort(data,pos);
        	pos += 2;
        	scrImage.Rh    = ByteToShort(data,pos);
        	pos += 2;
        	scrImage.Pix   = ByteToInt(data,pos);
        	pos += 4;
        	scrImage.Dstx  = ByteToShort(data,pos);
        	pos += 2;
        	scrImage.Dsty  = ByteToShort(data,pos);
        	pos += 2;
        	scrImage.Alpha = data[pos];
        	pos += 1;
        	scrImage.Coeff = ByteToShort(data,pos);
        	pos += 2;
        	if(scrImage.type == FastImage.UPDATEREGION)
        	{
        		// Rw*Rh pixels of 4 bytes each, for example 10x10 gives 400 bytes copied from the
        		// inflated data.
        		int bufsize = scrImage.Rw * scrImage.Rh * 4;
        		scrImage.Buf = new byte[bufsize];
                Inflater decompresser = new Inflater();
               	decompresser.setInput(data,pos,data.length - pos);
               	try {
					decompresser.inflate(uncompressBuf);
					System.arraycopy(uncompressBuf, 0,scrImage.Buf, 0, scrImage.Buf.length);
				} catch (DataFormatException e) {
					e.printStackTrace();
				}
                decompresser.end();
        	}
        	else if (scrImage.type == FastImage.COPYRECT)
        	{
        		scrImage.bitmap = BitmapFactory.decodeByteArray(data, pos,data.length - pos);
        	}
        	else if(scrImage.type == FastImage.CURSORIMAGE)
        	{
        		// The previous cursor image is recycled before being replaced.
        		if(scrImage.cursorBitmap != null)
        			scrImage.cursorBitmap.recycle();
        		scrImage.cursorBitmap = BitmapFactory.decodeByteArray(data, pos,data.length - pos, null);
        	}
        	switch(scrImage.type)
        	{
        	case FastImage.FILLRECT:
        		scrImage.fillRect();
        		break;
        	case FastImage.COPYRECT:
        		scrImage.copyRect();
        		break;
        	case FastImage.COPYEXISTRECT:
        		scrImage.copyExistingRect();
        		break;
        	}
        }
        
        /**
         * Little-endian: bytes 0x10,0x00,0x00,0x00 give 16. The top byte is widened to long before
         * shifting and cast back, so a high byte of 0xff makes the result negative.
         */
        private int ByteToInt(byte[] header,int pos)
		{
			int retval = 0;
	        retval +=  0xff & header[pos + 0];
	        retval += (0xff & header[pos + 1]) << 8;
	        retval += (0xff & header[pos + 2]) << 16;
	        retval += (int)((0xffL & header[pos + 3]) << 24);
	    	return retval;
		}
        
        /**
         * Low byte first; the 16-bit result is sign-carrying after the cast, so 0xff,0xff gives
         * -1.
         */
        private short ByteToShort(byte[] data,int pos)
		{
			int retval = 0;
			retval +=  0xff & data[pos + 0];
	        retval += (0xff & data[pos + 1]) << 8;
	        return (short)retval;
		}
        
        public int[] Bytes2Ints(byte[] buf) 
        {
            byte bLength = 4;
            // Bytes past a multiple of four are ignored, for example 10 bytes give 2 ints.
            int[] s = new int[buf.length/bLength];
            for (int iLoop = 0; iLoop < s.length; iLoop++)
            {
                byte[] temp = new byte[bLength];
                for (int jLoop = 0; jLoop<bLength; jLoop++) {
                    temp[jLoop] = buf[iLoop*bLength + jLoop];
                }
                s[iLoop] = ByteToInt(temp,0);
            }
            return s;
        }
        
        /**
         * Replaces any existing file and returns the absolute path written.
         */
        public String saveToSDCard(String filename, byte[] filecontent) throws Exception {
            File file = new File(Environment.getExternalStorageDirectory(), filename);
            
            if(file.exists())
            	file.delete();
            file.createNewFile();
            FileOutputStream outStream = new FileOutputStream(file);
            outStream.write(filecontent);
            outStream.close();
            return file.getAbsolutePath();
        }
	}
	/**
	 * Producer thread: turns NORM events into bytes in dataArray and restarts DataProcess for each
	 * new stream object.
	 */
	class MediaStreamThread extends Thread 
	{
		public void run() 
		{
			int numRead = 0;
			byte[] buf = new byte[(int) SESSION_BUFFER_SIZE];

			while (true && isRunning) 
			{
				try 
				{
					NormEvent event = instance.getNextEvent();

					if (null != event)
					{
						NormEventType eventType = event.getType();
						NormObject normObject = event.getObject();

						switch (eventType) {
						// A new stream object restarts the statistics and replaces the
						// DataProcess, stopping the old one before the queue is cleared.
						case NORM_RX_OBJECT_NEW:
         			        rcvdataLen = 0;
                 			frameCnt = 0;
                 			rcvRate = 0;
                 			timems = System.currentTimeMillis();
                 			receiveData = true;
                 			msgSync = false;
                 			if(pThread != null)
                 				pThread.doStopMedia();
							dataInQueued = 0;
							pThread = new DataProcess();
							pThread.setPriority(Thread.NORM_PRIORITY);
							isDPRunning = true;
							demoFlag = false;
							pThread.start();
							break;
						case NORM_RX_OBJECT_UPDATED:
							if (normObject instanceof NormStream) 
							{
								NormStream normStreamobj = (NormStream) normObject;
								while (true) 
								{
									// Reads until the stream returns no more bytes; each chunk is
									// then appended or dropped.
									numRead = normStreamobj.read(buf, 0, buf.length);
									if(numRead <= 0)
										break;
									if (-1 != numRead)
									{
										if(receiveData == false)
										{
										}
										else 
										{
										 	dataLock.lock();
										 	try
										 	{
                                                // A chunk that would overflow the buffer is
                                                // discarded whole; the finally block still releases
                                                // the lock.
                                                if(dataInQueued + numRead > dataArray.length)
                                                    continue;
                                                System.arraycopy(buf,0,dataArray, (int)dataInQueued, numRead);
                                                dataInQueued += numRead;
                                                // rcvdataLen counts only bytes actually queued,
                                                // which feeds getDebugString.
                                                rcvdataLen += numRead;
											}	
										 	finally
										 	{
										 		dataLock.unlock();
										 	}
										}
									}
								}
                                msgSync = false;
							} 
							else 
							{
								System.err.print("Expected NormStream.  Got ");
							}
							break;
						default:
							break;
						}
					}
				} 
				catch (IOException e) 
				{
					e.printStackTrace();
				}
			}
		}
	}
	
	/**
	 * Joins the group formed from SENDDATA_IP_HEAD and channel on PORT_SEND_DATA. If creating the
	 * instance or session throws, the remaining setup is skipped and session stays null, so
	 * startReceive does nothing.
	 */
	public NormMulitcastStream(String ip,int channel,Point pt,Context mContext)
	{
		do
		{
			try 
			{
				instance = new NormInstance();
				session = instance.createSession(SENDDATA_IP_HEAD + channel,PORT_SEND_DATA, -1L);
				instance.setDebugLevel(0x00);
				dataLock = new ReentrantLock();
				mIp = ip;
				scrPt = pt;
				context = mContext;
				dataInQueued = 0;
				dataArray = new byte[maxDataLength];
			} 
			catch (IOException e) 
			{
				e.printStackTrace();
				break;
			}
		}while(false);	
	}
}
