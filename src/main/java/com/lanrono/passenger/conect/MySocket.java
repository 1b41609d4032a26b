/*
 * Keeps the passenger app's TCP long connection to the server. A constructor call closes the
 * previous static socket and streams. On a background thread it then opens a new socket, sets up
 * UTF-8 line streams and starts a reader loop and a heartbeat thread. Each received line is posted
 * to mSocketHandler, which parses it with Connect and either sends the login request or forwards
 * the reply to every listener in ehList under a MESSAGE_ code. The socket and streams are static
 * and shared across instances, with AppContext.mSocket pointing at the current one.
 */
package com.lanrono.passenger.conect;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.lanrono.passenger.app.AppConfig;
import com.lanrono.passenger.app.AppContext;
import com.lanrono.passenger.app.UIHelper;
import com.lanrono.passenger.interfa.MyMessage;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.ArrayList;

public class MySocket {

	public static final String TAG = "MySocket";
	/**
	 * Each handled reply is delivered to these listeners in list order.
	 */
	public static ArrayList<MyMessage> ehList = new ArrayList<MyMessage>();
	/***
	 * 连接ing
	 */
	public static final int MESSAGE_CONNENT = 101;
	/***
	 * getuserid
	 */
	public static final int MESSAGE_GETBAYKEY = 102;
	/***
	 * 发单
	 */
	public static final int MESSAGE_ONCLICKORDER = 103;
	/***
	 * 检测司机是否抢单
	 */
	public static final int MESSAGE_CHECKDRIVER = 104;
	/***
	 * 坐标接换
	 */
	public static final int MESSAGE_COORDINATEEXCHANGE = 105;
	/****
	 * 上车
	 */
	public static final int MESSAGE_CHECKONTHEBUS = 106;
	/***
	 * 更新司机坐标
	 */
	public static final int MESSAGE_UPDATEDRIVERCOORDINATE = 107;
	/****
	 * 订单是否关闭
	 */
	public static final int MESSAGE_ISDEMANDCLOSE = 108;
	/****
	 * 取消订单
	 */
	public static final int MESSAGE_CLOSEDEMAND = 109;
	/***
	 * 推送司机
	 */
	public static final int MESSAGE_PUSHDRIVER = 110;
	/***
	 * 被人踢了
	 */
	public static final int MESSAGE_KICK = 111;
	/***
	 * 关闭订单
	 */
	public static final int MESSAGE_CLOSEORDER = 112;
	
	public static final int MESSAGE_GETORDERSTATE = 114;
	/***
	 * Socket
	 */
	public static Socket mSocket;
	/**
	 * Static and replaced by each new connection, so an older instance writing through them
	 * reaches the newest socket.
	 */
	public static BufferedReader reader;
	public static PrintWriter out;
	private Thread mThread;
	/**
	 * Remembers the socket this instance opened, so close() on an older instance does not close a
	 * newer instance's socket.
	 */
	private volatile Socket mOwnSocket;

	/***
	 * 当前socket 是连接的
	 */
	public boolean isSocket = true;
	public boolean isUpLng = false;
	public boolean isUpDriverLng = false;

	public String mJson = "";
	public Handler handler2;

	/**
	 * Shared count of reconnect attempts. It is reset to 0 whenever a line is read.
	 */
	public static int num = 0;
	public int mReconnection = 0;
	
	public boolean isConnect = true;

	public MySocket() {

		// Closes the previous connection's shared socket and streams. The exception when nothing
		// was open yet is ignored.
		try {
			mSocket.close();
			out.close();
			reader.close();
		} catch (Exception e) {
		}

		mThread = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					try {
						// Connecting runs off the calling thread because Android forbids network
						// I/O on the main thread.
						mSocket = new Socket(AppConfig.getSOCKET(),
								AppConfig.getSOCKETCOM());
						mOwnSocket = mSocket;
						reader = new BufferedReader(new InputStreamReader(
								mSocket.getInputStream(), "utf-8"));

						// autoflush is true, so each println flushes immediately.
						out = new PrintWriter(new BufferedWriter(
								new OutputStreamWriter(mSocket
										.getOutputStream(), "utf-8")), true);
						Log.i(TAG, "Socket Connent Is Suress");
						isSocket = true;

						// readLine blocks, so the reader loop gets its own thread.
						new Thread(new Runnable() {
							@Override
							public void run() {
								setSocketinit();
							}
						}).start();

						if (mThreadSend.isAlive()) {
							mThreadSend.stop();
						}
						mThreadSend.start();
					} catch (UnknownHostException e) {
						msocket.sendMessage(Message.obtain());
						close();
						Log.e(TAG, "Socket Conert Is Error UnknownHostException");
					} catch (IOException e) {
						close();
						msocket.sendMessage(Message.obtain());
						Log.e(TAG, "Socket Conert Is Error IOException");
					}
				} catch (Exception e) {
					isSendOk = false;
				}

			}
		});
		mThread.start();
	}

	/**
	 * 关闭连接
	 */
	public void close() {
		// Clearing isSocket ends the reader and heartbeat loops at their next check.
		isSocket = false;
		// Streams are closed only if the shared socket is still the one this instance opened.
		if (mSocket != null && mSocket == mOwnSocket) {
			try {
				out.close();
				reader.close();
				mSocket.close();
			} catch (IOException e) {
			}
		}
		if (AppContext.mSocket == this) {
			AppContext.mSocket = null;
		}
	}

	/***
	 * 重连接
	 */
	public void mysocketconent() {
		try {
			// Blocks the caller for 3 seconds. Example: starting from num 0, the first four calls
			// (num 0 to 3) reconnect and the fifth only logs, until a received line resets num.
			Thread.sleep(3000);
			if (num <= 3) {
				if (UIHelper.isNetConnected(AppContext.mConext)) {
					if (AppContext.mSocket != null) {
						AppContext.mSocket.close();
						Log.v(TAG, "connent is surecc");
						// A new connection is made only when a current instance exists and the
						// network is up.
						AppContext.mSocket = new MySocket();
					}
				}
			} else {
				Log.e(TAG, "The new connection failed");
			}
			num++;
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	/***
	 * 心跳包
	 */
	public Thread mThreadSend = new Thread(new Runnable() {
		@Override
		public void run() {
			
			// Liveness check: each heartbeat clears isSendOk and any handled reply sets it again.
			// If no reply is handled within the 60 seconds before the next beat, the connection is
			// closed.
			while (isSocket) {
				if (!isSendOk) {
					close();
					break;
				}
				try {
					out.println("0xff\r\n");
					isSendOk = false;
				} catch (Exception e) {
					close();
					break;
				}
				AppConfig.error(TAG, "心跳包");
				try {
					Thread.sleep(60 * 1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
					break;
				}
			}
		}
	});

	boolean isSendOk = true;

	/**
	 * 发送一条消息；写出成功返回 true。没有连接时新建连接（这条消息不发）并返回 false。
	 */
	public boolean send(String s) {
		if (mSocket != null) {
			if (!mSocket.isOutputShutdown()) {
				try {
					AppConfig.info("connect", s);
					AppConfig.error("connect", "send message");
					out.println(s + "\r\n");
					// PrintWriter does not throw on I/O errors; checkError flushes and reports
					// whether one happened.
					return !out.checkError();
				} catch (Exception e) {
				}
			}
		} else {
			// With no socket, a new connection is started and this message is not sent.
			AppContext.mSocket = new MySocket();
		}
		return false;
	}

	/**
	 * Like mSocketHandler, this handler is bound to the Looper of the thread that built the
	 * instance, and that thread must have one.
	 */
	Handler msocket = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
		};
	};

	Handler mSocketHandler = new Handler() {

		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			// Any received line counts as a heartbeat reply.
			isSendOk = true;
			String info = msg.obj.toString();
			Connect mconnect = new Connect(AppContext.mConext, info,
					AppContext.mSocket);
			String mAction = mconnect.getmAction();
			// The server's "connect" greeting triggers login: a GetUserIdByKey request with the
			// stored user key and type 2.
			if (mAction.equals("connect")) {
				Log.d(TAG, "Start sign");
				if (AppContext.mSocket != null) {
					AppContext.mSocket.send(MyData.getuseridbykey(AppContext.getUserKey(), 2));
				}
				if (AppContext.mSocket != null) {
					AppContext.mSocket.isConnect = true;
				}
			} else if (mAction.equals("GetUserIdByKey")) {// 验证成功
				mconnect.GetUserIdByKey();
				for (MyMessage myMessage : ehList) {
					myMessage.onMessage(MESSAGE_GETBAYKEY, mconnect.getmReturnMode());
				}
			} else if (mAction.equals("OnClickOrder")) {
				for (MyMessage myMessage : ehList) {
					Log.e( "aaaaaaa", mconnect.getmReturnMode().toString());
					myMessage.onMessage(MESSAGE_ONCLICKORDER, mconnect.getmReturnMode());
				}
			} else if (mAction.equals("CheckDriver")) {
				for (MyMessage myMessage : ehList) {
					myMessage.onMessage(MESSAGE_CHECKDRIVER, mconnect.getmReturnMode());
				}
				
			} else if (mAction.equals("CoordinateExchange")) {
				for (MyMessage myMessage : ehList) {
					myMessage.onMessage(MESSAGE_COORDINATEEXCHANGE, mconnect.getmReturnMode());
				}
			} else if (mAction.equals("CheckOnTheBus")) {
				for (MyMessage myMessage : ehList) {
					myMessage.onMessage(MESSAGE_CHECKONTHEBUS, mconnect.getmReturnMode());
				}
			} else if (mAction.equals("UpdateDriverCoordinate")) {
				// These two replies are handled inside Connect and are not passed to listeners.
				mconnect.UpdateDriverCoordinate();
			} else if (mAction.equals("IsDemandClose")) {
				mconnect.IsDemandClose();
				
			} else if (mAction.equals("CloseOrder")) {
				for (MyMessage myMessage : ehList) {
					myMessage.onMessage(MESSAGE_CLOSEORDER, mconnect.getmReturnMode());
				}
			} else if (mAction.equals("CloseDemand")) {
				for (MyMessage myMessage : ehList) {
					myMessage.onMessage(MESSAGE_CLOSEDEMAND, mconnect.getmReturnMode());
				}
			} else if (mAction.equals("PushDriver")) {
				for (MyMessage myMessage : ehList) {
					myMessage.onMessage(MESSAGE_PUSHDRIVER, mconnect.getmReturnMode());
				}
			} else if (mAction.equals("kick")) {
				// passengerInit runs before listeners are told about the kick.
				mconnect.passengerInit();
				for (MyMessage myMessage : ehList) {
					myMessage.onMessage(MESSAGE_KICK, mconnect.getmReturnMode());
				}
			} else if (mAction.equals("GetOrderState")) {
				
				for (MyMessage myMessage : ehList) {
					myMessage.onMessage(MESSAGE_GETORDERSTATE, mconnect.getmReturnMode());
				}
			}
		};
	};

	/**
	 * 接收消息
	 */
	public synchronized void setSocketinit() {
		while (true) {
			if (mSocket.isConnected()) {
				if (!mSocket.isInputShutdown()) {
					try {
						// A null line means the server closed the stream, so the loop closes and
						// stops.
						if ((mJson = reader.readLine()) != null) {
							num = 0;
							Message msg = Message.obtain();
							msg.obj = mJson;
							// The line is handed to mSocketHandler's thread, so parsing and
							// listener calls happen there rather than on this reader thread.
							mSocketHandler.sendMessage(msg);
						} else {
							// 服务器关闭了连接
							close();
							break;
						}
					} catch (IOException e) {
						// close() clears isSocket, so the check below ends the loop after a read
						// error.
						close();
						msocket.sendMessage(Message.obtain());
						Log.e(TAG, "reader message error IOException");
					}
				}
			}
			if(!isSocket){
				break;
			}
		}

	}

}
