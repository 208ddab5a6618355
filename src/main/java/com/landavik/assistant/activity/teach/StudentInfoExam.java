package com.landavik.assistant.activity.teach;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 考试学员: 在考试各界面之间以 Parcelable 传递.
 */
public class StudentInfoExam implements Parcelable {
	private String xid;
	private String name;
	private String dianhua;
	private String beizhu;

	public StudentInfoExam() {
	}

	public String getXid() {
		return xid;
	}
	public void setXid(String xid) {
		this.xid = xid;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getDianhua() {
		return dianhua;
	}
	public void setDianhua(String dianhua) {
		this.dianhua = dianhua;
	}
	public String getBeizhu() {
		return beizhu;
	}
	public void setBeizhu(String beizhu) {
		this.beizhu = beizhu;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(xid);
		dest.writeString(name);
		dest.writeString(dianhua);
		dest.writeString(beizhu);
	}

	public static final Parcelable.Creator<StudentInfoExam> CREATOR = new Parcelable.Creator<StudentInfoExam>() {
		@Override
		public StudentInfoExam createFromParcel(Parcel in) {
			StudentInfoExam s = new StudentInfoExam();
			s.xid = in.readString();
			s.name = in.readString();
			s.dianhua = in.readString();
			s.beizhu = in.readString();
			return s;
		}

		@Override
		public StudentInfoExam[] newArray(int size) {
			return new StudentInfoExam[size];
		}
	};
}
