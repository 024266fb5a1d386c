/*
 * Posted work that calls refreshControls on the magazine when it runs.
 */
package reader;

final class ReadMagazineUpdateRunnable implements Runnable{
	final ReadMagazine magazine;
	ReadMagazineUpdateRunnable(ReadMagazine magazine)
	{
		this.magazine = magazine;
	}
	@Override
	public final void run(){
		magazine.refreshControls();
	}
}
