/*
 * Plain data holder that Gson maps to and from a user record in the POS control API's JSON. Each
 * field is bound to its JSON key by @SerializedName, so the Java names (eMail, gRPName, descMAX)
 * do not have to match the wire names. Every value is kept as a String, including IDs and status.
 * Each getter and setter only reads or writes one field, and toString lists every field.
 */
package com.galrinia.integracao.poscontrole.dto;

import com.google.gson.annotations.SerializedName;

public class Users {

	/**
	 * Gson matches on this annotation value, not on the field name, so renaming a field is safe
	 * but editing the quoted key changes which JSON property is read or written.
	 */
	@SerializedName("NomeEmpresa")
	private String nomeEmpresa;

	@SerializedName("UsersID")
	private String usersID;

	@SerializedName("StatusID")
	private String statusID;

	@SerializedName("Name")
	private String name;

	@SerializedName("EMail")
	private String eMail;

	/**
	 * Kept as the raw string received or sent, with no transformation here.
	 */
	@SerializedName("Pass")
	private String pass;

	@SerializedName("GRPName")
	private String gRPName;

	@SerializedName("GRPShortName")
	private String gRPShortName;

	@SerializedName("Descricao")
	private String descricao;

	@SerializedName("DescMAX")
	private String descMAX;

	public String getNomeEmpresa() {
		return nomeEmpresa;
	}

	public void setNomeEmpresa(String nomeEmpresa) {
		this.nomeEmpresa = nomeEmpresa;
	}

	public String getUsersID() {
		return usersID;
	}

	public void setUsersID(String usersID) {
		this.usersID = usersID;
	}

	public String getStatusID() {
		return statusID;
	}

	public void setStatusID(String statusID) {
		this.statusID = statusID;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String geteMail() {
		return eMail;
	}

	public void seteMail(String eMail) {
		this.eMail = eMail;
	}

	public String getPass() {
		return pass;
	}

	public void setPass(String pass) {
		this.pass = pass;
	}

	public String getgRPName() {
		return gRPName;
	}

	public void setgRPName(String gRPName) {
		this.gRPName = gRPName;
	}

	public String getgRPShortName() {
		return gRPShortName;
	}

	public void setgRPShortName(String gRPShortName) {
		this.gRPShortName = gRPShortName;
	}

	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	public String getDescMAX() {
		return descMAX;
	}

	public void setDescMAX(String descMAX) {
		this.descMAX = descMAX;
	}

	/**
	 * Prints all ten fields in declaration order as name='value', and a null field appears as
	 * 'null'.
	 */
	@Override
	public String toString() {
		return "Users{" + "nomeEmpresa='" + nomeEmpresa + '\'' + ", usersID='" + usersID + '\'' + ", statusID='"
				+ statusID + '\'' + ", name='" + name + '\'' + ", eMail='" + eMail + '\'' + ", pass='" + pass + '\''
				+ ", gRPName='" + gRPName + '\'' + ", gRPShortName='" + gRPShortName + '\'' + ", descricao='"
				+ descricao + '\'' + ", descMAX='" + descMAX + '\'' + '}';
	}
}
