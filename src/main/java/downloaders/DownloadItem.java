/*
 * Record of one queued video: its source url, the cache folder it is saved under, and its display
 * name.
 */
package downloaders;

final class DownloadItem {
	
	final DownloadService service;
	 public String url; 
	 public String folderName;
	 public String videoName;
	 
	 
	 public DownloadItem(DownloadService service, String videoUrl, String videoFolderName, String vName)
	 {
		this.service = service;
		url = videoUrl;
		folderName = videoFolderName;
		videoName = vName;
	 }
}
