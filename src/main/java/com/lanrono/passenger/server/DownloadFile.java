/*
 * Downloads one URL to a given path on its own thread and reports progress through
 * PinCheDownService.CallBack, tagged with the position it was created with. run percent-encodes
 * the last path segment, creates missing folders and the file, and streams the body in 1 KB
 * blocks. It calls execute with a percentage about every 5 points, with -1 on any exception, and
 * with 150 once the copy has finished.
 */
package com.lanrono.passenger.server;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;

public class DownloadFile extends Thread {
  String strDownLoadUrl = null;
  String strPathName = null;
  int position = 0;
  PinCheDownService.CallBack callBack = null;

  public DownloadFile(String strDownLoadUrl, String strPathName,
                      int position, PinCheDownService.CallBack callBack) {
    super();
    this.strDownLoadUrl = strDownLoadUrl;
    this.strPathName = strPathName;
    this.position = position;
    this.callBack = callBack;
  }


  public void run() {
    URL url = null;
    // Only the part after the last slash is encoded. URLEncoder turns spaces into "+", which are
    // then changed to "%20", so "a b.apk" becomes "a%20b.apk".
    int dot = strDownLoadUrl.lastIndexOf("/");
    strDownLoadUrl = strDownLoadUrl.substring(0, dot) + "/"
        + URLEncoder.encode(strDownLoadUrl.substring(dot + 1));
    strDownLoadUrl = strDownLoadUrl.replace("+", "%20");
    int currentPercent = 0;
    int newPercent = 0;
    BufferedInputStream bis = null;
    FileOutputStream fos = null;
    try {
      url = new URL(strDownLoadUrl);
      URLConnection conn = url.openConnection();
      conn.connect();
      // strPathName must contain a slash; its directory part is created with mkdirs before the
      // file itself.
      File dest = new File(strPathName.substring(0, strPathName.lastIndexOf("/")));
      if (!dest.exists()) {
        dest.mkdirs();
      }
      File f = new File(strPathName);
      if (!f.exists()) {
        f.createNewFile();
      }
      // The body comes from url.openStream, a separate connection, while the length below comes
      // from conn.
      bis = new BufferedInputStream(url.openStream());
      fos = new FileOutputStream(strPathName);
      int byteCount = conn.getContentLength();
      byte[] buf = new byte[1024];
      int size = 0;
      int sumSize = 0;
      while ((size = bis.read(buf)) != -1) {

        fos.write(buf, 0, size);
        sumSize += size;
        // Example: 51,200 of 1,024,000 bytes gives 5. A report fires once the percent has grown by
        // at least 5 since the last one (0, 5, 10, …); reaching 100 always reports, even again.
        newPercent = (int) ((sumSize * 1.0 / byteCount) * 100);//百分比
        if (currentPercent + 5 <= newPercent) {
          callBack.execute(position, newPercent);
          currentPercent = newPercent;
        }
        else if (newPercent == 100) {
          callBack.execute(position, newPercent);
        }
      }
      fos.flush();
      fos.close();
      bis.close();
    } catch (MalformedURLException e) {
      System.out.println(e.getMessage().toString());
      // Every failure reports -1 and returns, so 150 is never sent after a failure.
      callBack.execute(position, -1);
      return;
    } catch (FileNotFoundException e) {
      e.printStackTrace();
      callBack.execute(position, -1);
      return;
    } catch (IOException e) {

      callBack.execute(position, -1);
      e.printStackTrace();
      return;
    } catch (Exception e) {
      callBack.execute(position, -1);
      e.printStackTrace();
      return;
    } finally {
      try {
        if (fos != null) {
          fos.close();
        }
      } catch (IOException e) {
      }
      try {
        if (bis != null) {
          bis.close();
        }
      } catch (IOException e) {
      }
    }
    // Reached only without an exception; 150 lies outside 0–100 and comes after the last progress
    // report.
    callBack.execute(position, 150);//下载成功
  }

}
