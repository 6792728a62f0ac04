/*
 * Plain holder for one ad entry that parseAdImage fills from a JSON record; the constructor sets
 * every public field.
 */
package t2v.app.tools.quninstaller.com;

public class AdImageItem{
	
	public int imgId;
	public String adTitle;
	public String imgName;
	public String imgUrl;
	public String toUrl;

	public AdImageItem(int pImgId, String pAdTitle,String pImgName, String pImgUrl, String pToUrl){
		
		imgId 	= pImgId;
		adTitle = pAdTitle;
		imgName = pImgName;
		imgUrl 	= pImgUrl;
		toUrl 	= pToUrl;
	}	
	
	public String getAdImageUrl(){
		return this.imgUrl;
	}	
}
