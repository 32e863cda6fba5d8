/*
 * Stores the logged-in user's profile and a login flag through BasePreferences, using its write,
 * getString and getBoolean methods and its preferenses field. setUserData writes the whole
 * UserData as one fastjson string and also field by field under fixed keys, which the getters read
 * back. setUserDataFalse overwrites those keys with empty strings at logout. setT, setBT and
 * setMyFormType write caller-chosen keys. Every write goes through one static ContentValues shared
 * by all instances.
 */
package daldania.com.wit.bean;

import android.content.ContentValues;
import android.content.Context;

import com.alibaba.fastjson.JSON;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

/*
    在登录的时候保存用户的角色，赋予功能的权限，仅仅只有用户每次登录时保存
 */
public class LoginRoleInformation extends BasePreferences {
    private static final String PERFERENCE_NAME = "login_perferences";
    private Context context;
    /**
     * These strings are the storage keys. Renaming one means the getters no longer find values
     * saved under the old name.
     */
    String isLogin="isLogin";
    String UserData = "UserData";
    String Job = "Job";
    String Right = "Right";
    String Name = "Name";
    String Phone = "Phone";
    String EnterpriseId = "EnterpriseId";
    String Building = "Building";
    String Contacts = "Contacts";
    String RightId = "RightId";
    String Id = "Id";
    String ObjectName = "ObjectName";
    /**
     * Static, so every instance shares it. setUserData, setT, setBT and setUserDataFalse replace
     * it with a fresh object, but setMyFormType reuses it. For example, after setT("a","1") a
     * later setMyFormType call writes "a" again along with its own keys.
     */
    private static ContentValues values;


    public LoginRoleInformation(Context context){
        super(context,PERFERENCE_NAME);
        this.context=context;

    }

    /**
     * Creates the shared ContentValues on first use and afterwards returns the same object, with
     * whatever entries an earlier set call left in it.
     */
    public ContentValues getInstanceValues(){
        if(values==null){
            values=new ContentValues();
        }
        return values;
    }

    public void setUserData(UserData userData){
        // Both checks throw NullPointerException before anything is written.
        if(preferenses==null)throw new NullPointerException("SharedPreferences is null!");
        if(context==null)throw new NullPointerException("context is null!");
        values=new ContentValues();
        // The whole object goes in as JSON under the UserData key. Its fields go in again under
        // separate keys, which the single-value getters read.
        values.put(UserData, JSON.toJSONString(userData));
        values.put(Job,userData.getJob());
        values.put(Right,userData.getRight());
        values.put(RightId,userData.getRightId());
        values.put(Name, userData.getName());
        values.put(Phone,userData.getPhone());
        values.put(EnterpriseId,userData.getEnterpriseId());
        values.put(Building,userData.getBuilding());
        values.put(Contacts,userData.getContacts());
        values.put(RightId,userData.getRightId());
        values.put(Id,userData.getId());
        values.put(ObjectName,userData.getObjectName());

        // A failure inside write is only printed and the method returns normally, so the caller
        // can't tell the save failed.
        try{
            write(values);
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    public void setT(String key, String value){
        if(preferenses==null)throw new NullPointerException("SharedPreferences is null!");
        if(context==null)throw new NullPointerException("context is null!");
        values=new ContentValues();
        values.put(key,value);

        try{
            write(values);
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    public void setBT(String key, boolean value){
        if(preferenses==null)throw new NullPointerException("SharedPreferences is null!");
        if(context==null)throw new NullPointerException("context is null!");
        values=new ContentValues();
        values.put(key,value);
        try{
            write(values);
        }catch(Exception e ){
            e.printStackTrace();
        }

    }

    public String getUseId(){
        return getString(Id);
    }

    public String getEnterpriseId(){
        return getString(EnterpriseId);
    }

    public String getUserData(){
        return getString(UserData);
    }
    public String getBuilding(){
        return getString( Building);
    }
    public String getContacts(){
        return    getString(Contacts);
    }
    public String getJob(){
        return getString(Job);
    }
    public String getName(){
        return getString(Name);
    }
    public String getObjectName(){
        return    getString(ObjectName);
    }
    public String getPhone(){
        return getString(Phone);
    }
    public String getRight(){
        return getString(Right);
    }
    public String getRightId(){
        return getString(RightId);
    }
    public boolean getIsLogin(){
        // Returns false when no login flag has been stored.
        return  getBoolean(isLogin, false);
    }
    public void setIsLogin(boolean is){
        // Stored under the key "isLogin" through setBT, which writes that single value.
        setBT(isLogin,is);
    }

    /**
     * 退出登录的时候将保存的数据变为空
     */
    public void setUserDataFalse(){
        if(preferenses==null)throw new NullPointerException("SharedPreferences is null!");
        if(context==null)throw new NullPointerException("context is null!");
        // Blanks every key that setUserData fills by storing "" rather than removing it, so the
        // getters afterwards see empty strings. isLogin is not among these keys, so it stays as it
        // was.
        values=new ContentValues();
        values.put(UserData, "");
        values.put(Job,"");
        values.put(Right,"");
        values.put(Name, "");
        values.put(Phone,"");
        values.put(EnterpriseId,"");
        values.put(Building,"");
        values.put(Contacts,"");
        values.put(RightId,"");
        values.put(Id,"");
        values.put(ObjectName,"");

        try{
            write(values);
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 将数据保存
     * @param list
     */
    public void setMyFormType(HashMap<String,String> list,String type){
        if(preferenses==null)throw new NullPointerException("SharedPreferences is null!");
        if(context==null)throw new NullPointerException("context is null!");
        // Each map key is stored with type appended. For example, key "name" with type "1" is
        // saved as "name1", so reading it back needs the same suffix.
        values=getInstanceValues();
        Set<HashMap.Entry<String, String>> set = list.entrySet();
        for (Iterator<HashMap.Entry<String, String>> it = set.iterator(); it.hasNext();) {
            HashMap.Entry<String, String> entry = it.next();
            String key = entry.getKey()+type;
            String val = entry.getValue();
            values.put(key,val);
        }
        try{
            write(values);
        }catch(Exception e ){
            e.printStackTrace();
        }
    }
}
