define({
 "api": [
  {
   "type": "function",
   "url": "print(...)",
   "title": "print Print",
   "name": "OutputPrint",
   "group": "Output",
   "groupTitle": "Output输出",
   "version": "1.0.0",
   "filename": "api.lua",
   "description": "<p>Shows the values, separated by tabs, on the player's overlay and writes them to the script log.</p>",
   "parameter": {
    "fields": {
     "Parameter": [
      {
       "group": "Parameter",
       "type": "any",
       "optional": false,
       "field": "...",
       "description": "<p>Values to print</p>"
      }
     ]
    }
   },
   "success": {
    "examples": [
     {
      "title": "Example",
      "content": "print(\"hello\", 42)",
      "type": "lua"
     }
    ]
   }
  },
  {
   "type": "function",
   "url": "log(...)",
   "title": "log Log",
   "name": "OutputLog",
   "group": "Output",
   "groupTitle": "Output输出",
   "version": "1.0.0",
   "filename": "api.lua",
   "description": "<p>Writes the values, separated by tabs, to the script log only.</p>",
   "parameter": {
    "fields": {
     "Parameter": [
      {
       "group": "Parameter",
       "type": "any",
       "optional": false,
       "field": "...",
       "description": "<p>Values to log</p>"
      }
     ]
    }
   },
   "success": {
    "examples": [
     {
      "title": "Example",
      "content": "log(\"step\", 1)",
      "type": "lua"
     }
    ]
   }
  },
  {
   "type": "function",
   "url": "sleep(ms)",
   "title": "sleep Sleep",
   "name": "ControlSleep",
   "group": "Control",
   "groupTitle": "Control控制",
   "version": "1.0.0",
   "filename": "api.lua",
   "description": "<p>Waits the given milliseconds; a paused script stays paused while it waits.</p>",
   "parameter": {
    "fields": {
     "Parameter": [
      {
       "group": "Parameter",
       "type": "number",
       "optional": false,
       "field": "ms",
       "description": "<p>Milliseconds to wait</p>"
      }
     ]
    }
   },
   "success": {
    "examples": [
     {
      "title": "Example",
      "content": "sleep(1000)",
      "type": "lua"
     }
    ]
   }
  },
  {
   "type": "function",
   "url": "notify.toast(text, ms)",
   "title": "notify.toast Toast",
   "name": "NotifyNotifytoast",
   "group": "Notify",
   "groupTitle": "Notify通知",
   "version": "1.0.0",
   "filename": "api.lua",
   "description": "<p>Shows a toast with the text.</p>",
   "parameter": {
    "fields": {
     "Parameter": [
      {
       "group": "Parameter",
       "type": "string",
       "optional": false,
       "field": "text",
       "description": "<p>Text to show</p>"
      },
      {
       "group": "Parameter",
       "type": "number",
       "optional": true,
       "field": "ms",
       "description": "<p>How long it shows, in milliseconds</p>",
       "defaultValue": "1500"
      }
     ]
    }
   },
   "success": {
    "examples": [
     {
      "title": "Example",
      "content": "notify.toast(\"done\", 2000)",
      "type": "lua"
     }
    ]
   }
  },
  {
   "type": "function",
   "url": "notify.vibrate(ms)",
   "title": "notify.vibrate Vibrate",
   "name": "NotifyNotifyvibrate",
   "group": "Notify",
   "groupTitle": "Notify通知",
   "version": "1.0.0",
   "filename": "api.lua",
   "description": "<p>Vibrates the device.</p>",
   "parameter": {
    "fields": {
     "Parameter": [
      {
       "group": "Parameter",
       "type": "number",
       "optional": true,
       "field": "ms",
       "description": "<p>Duration in milliseconds</p>",
       "defaultValue": "500"
      }
     ]
    }
   },
   "success": {
    "examples": [
     {
      "title": "Example",
      "content": "notify.vibrate(300)",
      "type": "lua"
     }
    ]
   }
  },
  {
   "type": "function",
   "url": "notify.sound(path, loop, rate)",
   "title": "notify.sound Sound",
   "name": "NotifyNotifysound",
   "group": "Notify",
   "groupTitle": "Notify通知",
   "version": "1.0.0",
   "filename": "api.lua",
   "description": "<p>Plays a short sound file (up to 1 MiB).</p>",
   "parameter": {
    "fields": {
     "Parameter": [
      {
       "group": "Parameter",
       "type": "string",
       "optional": false,
       "field": "path",
       "description": "<p>Path of the sound file</p>"
      },
      {
       "group": "Parameter",
       "type": "number",
       "optional": true,
       "field": "loop",
       "description": "<p>Extra times to repeat</p>",
       "defaultValue": "0"
      },
      {
       "group": "Parameter",
       "type": "number",
       "optional": true,
       "field": "rate",
       "description": "<p>Playback rate</p>",
       "defaultValue": "1"
      }
     ]
    }
   }
  },
  {
   "type": "function",
   "url": "notify.player(path)",
   "title": "notify.player Music",
   "name": "NotifyNotifyplayer",
   "group": "Notify",
   "groupTitle": "Notify通知",
   "version": "1.0.0",
   "filename": "api.lua",
   "description": "<p>Plays a music file; the path STOP stops it.</p>",
   "parameter": {
    "fields": {
     "Parameter": [
      {
       "group": "Parameter",
       "type": "string",
       "optional": false,
       "field": "path",
       "description": "<p>Path of the music file, or STOP</p>"
      }
     ]
    }
   }
  },
  {
   "type": "function",
   "url": "notify.clear()",
   "title": "notify.clear Clear",
   "name": "NotifyNotifyclear",
   "group": "Notify",
   "groupTitle": "Notify通知",
   "version": "1.0.0",
   "filename": "api.lua",
   "description": "<p>Clears the lines that print shows on the overlay.</p>"
  },
  {
   "type": "function",
   "url": "notify.bar(code)",
   "title": "notify.bar Bar",
   "name": "NotifyNotifybar",
   "group": "Notify",
   "groupTitle": "Notify通知",
   "version": "1.0.0",
   "filename": "api.lua",
   "description": "<p>Sends a code (1003 to 1006) to the player bar.</p>",
   "parameter": {
    "fields": {
     "Parameter": [
      {
       "group": "Parameter",
       "type": "number",
       "optional": false,
       "field": "code",
       "description": "<p>Bar code, 1003 to 1006</p>"
      }
     ]
    }
   }
  },
  {
   "type": "function",
   "url": "ui.send(batch)",
   "title": "ui.send Send",
   "name": "UiUisend",
   "group": "Ui",
   "groupTitle": "Ui界面",
   "version": "1.0.0",
   "filename": "api.lua",
   "description": "<p>Settings page scripts only: hands a batch of UI commands to the settings page.</p>",
   "parameter": {
    "fields": {
     "Parameter": [
      {
       "group": "Parameter",
       "type": "string",
       "optional": false,
       "field": "batch",
       "description": "<p>The command batch</p>"
      }
     ]
    }
   }
  },
  {
   "type": "function",
   "url": "ui.show(id)",
   "title": "ui.show Show",
   "name": "UiUishow",
   "group": "Ui",
   "groupTitle": "Ui界面",
   "version": "1.0.0",
   "filename": "api.lua",
   "description": "<p>Settings page scripts only: shows the dialog with the id.</p>",
   "parameter": {
    "fields": {
     "Parameter": [
      {
       "group": "Parameter",
       "type": "string",
       "optional": false,
       "field": "id",
       "description": "<p>Id of the dialog</p>"
      }
     ]
    }
   }
  },
  {
   "type": "function",
   "url": "ui.doActionCallBack(fn, ...)",
   "title": "ui.doActionCallBack Callback",
   "name": "UiUidoactioncallback",
   "group": "Ui",
   "groupTitle": "Ui界面",
   "version": "1.0.0",
   "filename": "api.lua",
   "description": "<p>Settings page scripts only: calls fn with the other arguments and returns what it returns.</p>",
   "parameter": {
    "fields": {
     "Parameter": [
      {
       "group": "Parameter",
       "type": "function",
       "optional": false,
       "field": "fn",
       "description": "<p>The function to call</p>"
      },
      {
       "group": "Parameter",
       "type": "any",
       "optional": true,
       "field": "...",
       "description": "<p>Its arguments</p>"
      }
     ]
    }
   },
   "success": {
    "fields": {
     "Success 200": [
      {
       "group": "Success 200",
       "type": "any",
       "optional": false,
       "field": "...",
       "description": "<p>What fn returns</p>"
      }
     ]
    }
   }
  }
 ]
});