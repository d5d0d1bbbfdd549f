' Usage: cscript //NoLogo detectar-processos.vbs "<process name>"
' Prints the name in double quotes when a process with that name is running, nothing otherwise.
Option Explicit
Dim nome, wmi, processos
If WScript.Arguments.Count = 0 Then WScript.Quit 1
nome = WScript.Arguments(0)
Set wmi = GetObject("winmgmts:{impersonationLevel=impersonate}!\\.\root\cimv2")
Set processos = wmi.ExecQuery("SELECT Name FROM Win32_Process WHERE Name = '" & Replace(nome, "'", "''") & "'")
If processos.Count > 0 Then WScript.Echo Chr(34) & nome & Chr(34)
